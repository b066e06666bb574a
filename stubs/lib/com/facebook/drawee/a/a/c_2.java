// Stand-in for Fresco's PipelineDraweeControllerBuilder under its obfuscated name c_2: wraps the real builder (made by Fresco) and hands each call on to it.
package com.facebook.drawee.a.a;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;

public class c_2 {
    public final PipelineDraweeControllerBuilder real;

    public c_2(PipelineDraweeControllerBuilder real) {
        this.real = real;
    }

    /** reset() */
    public c_2 e() {
        real.reset();
        return this;
    }

    /** setUri(Uri) */
    public c_2 a(Uri uri) {
        real.setUri(uri);
        return this;
    }

    /** setControllerListener(ControllerListener) */
    public c_2 a(com.facebook.drawee.c.c_2<?> listener) {
        real.setControllerListener(listener);
        return this;
    }

    /** setOldController(DraweeController) */
    public c_2 a(DraweeController oldController) {
        real.setOldController(oldController);
        return this;
    }

    /** build() */
    public com.facebook.drawee.c.a_2 i() {
        return new com.facebook.drawee.c.a_2(real.build());
    }
}
