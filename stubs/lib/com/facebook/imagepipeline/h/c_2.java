// Stand-in for Fresco's com.facebook.imagepipeline.image.CloseableImage under its obfuscated name c_2: carries the real image.
package com.facebook.imagepipeline.h;

import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;

public class c_2 {
    public final CloseableImage real;

    protected c_2(CloseableImage real) {
        this.real = real;
    }

    /** A CloseableBitmap comes back as a b_2. */
    public static c_2 of(CloseableImage real) {
        if (real == null) {
            return null;
        }
        return real instanceof CloseableBitmap ? new b_2((CloseableBitmap) real) : new c_2(real);
    }
}
