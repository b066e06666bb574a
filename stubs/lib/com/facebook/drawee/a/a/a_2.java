// Stand-in for Fresco's com.facebook.drawee.backends.pipeline.Fresco under its obfuscated name a_2: hands each call on to the real class.
package com.facebook.drawee.a.a;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

public final class a_2 {
    private a_2() {
    }

    /** newDraweeControllerBuilder() */
    public static c_2 a() {
        return new c_2(Fresco.newDraweeControllerBuilder());
    }

    /** getImagePipeline() */
    public static Pipeline c() {
        return new Pipeline(Fresco.getImagePipeline());
    }

    /** The real ImagePipeline, whose obfuscated name the app never writes. */
    public static final class Pipeline {
        public final ImagePipeline real;

        public Pipeline(ImagePipeline real) {
            this.real = real;
        }

        /** fetchDecodedImage(ImageRequest, Object) */
        public com.facebook.e.c_2<com.facebook.d.i.a_2<com.facebook.imagepipeline.h.c_2>> b(
                com.facebook.imagepipeline.k.b_2 request, Object callerContext) {
            return new com.facebook.e.c_2<>(real.fetchDecodedImage(request.real, callerContext));
        }
    }
}
