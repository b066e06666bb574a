// Stand-in for Fresco's com.facebook.imagepipeline.request.ImageRequestBuilder (private constructor) under its obfuscated name c_2: wraps the real builder and hands each call on to it.
package com.facebook.imagepipeline.k;

import android.net.Uri;

import com.facebook.imagepipeline.d.d_2;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public final class c_2 {
    public final ImageRequestBuilder real;

    private c_2(ImageRequestBuilder real) {
        this.real = real;
    }

    /** newBuilderWithSource(Uri) */
    public static c_2 a(Uri uri) {
        return new c_2(ImageRequestBuilder.newBuilderWithSource(uri));
    }

    /** setResizeOptions(ResizeOptions) */
    public c_2 a(d_2 resizeOptions) {
        real.setResizeOptions(resizeOptions);
        return this;
    }

    /** setAutoRotateEnabled(boolean) */
    public c_2 a(boolean enabled) {
        real.setAutoRotateEnabled(enabled);
        return this;
    }

    /** build() */
    public b_2 l() {
        return new b_2(real.build());
    }
}
