// Stand-in for Fresco's com.facebook.imagepipeline.image.CloseableBitmap under its obfuscated name b_2: hands each call on to the real image.
package com.facebook.imagepipeline.h;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.image.CloseableBitmap;

public class b_2 extends c_2 {
    b_2(CloseableBitmap real) {
        super(real);
    }

    /** getUnderlyingBitmap() */
    public Bitmap d() {
        return ((CloseableBitmap) real).getUnderlyingBitmap();
    }
}
