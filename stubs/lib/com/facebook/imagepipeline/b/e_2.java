// Stand-in for Fresco's com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory under its obfuscated name e_2: wraps the real factory and hands each call on to it.
package com.facebook.imagepipeline.b;

import android.graphics.Bitmap;

import com.facebook.d.i.a_2;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;

public final class e_2 {
    public final PlatformBitmapFactory real;

    public e_2(PlatformBitmapFactory real) {
        this.real = real;
    }

    /** createBitmap(int, int) */
    public a_2<Bitmap> a(int width, int height) {
        return a_2.of(real.createBitmap(width, height));
    }
}
