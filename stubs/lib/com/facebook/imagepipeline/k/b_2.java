// Stand-in for Fresco's com.facebook.imagepipeline.request.ImageRequest under its obfuscated name b_2: carries the real request that the builder built.
package com.facebook.imagepipeline.k;

import com.facebook.imagepipeline.request.ImageRequest;

public final class b_2 {
    public final ImageRequest real;

    public b_2(ImageRequest real) {
        this.real = real;
    }
}
