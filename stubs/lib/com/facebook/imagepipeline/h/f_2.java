// Stand-in for Fresco's com.facebook.imagepipeline.image.ImageInfo under its obfuscated name f_2: carries the real image info handed to controller listeners.
package com.facebook.imagepipeline.h;

import com.facebook.imagepipeline.image.ImageInfo;

public final class f_2 {
    public final ImageInfo real;

    private f_2(ImageInfo real) {
        this.real = real;
    }

    public static f_2 of(ImageInfo real) {
        return real == null ? null : new f_2(real);
    }
}
