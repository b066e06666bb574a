// Stand-in for Fresco's com.facebook.drawee.drawable.TransformAwareDrawable under its obfuscated name p: the real setter calls the obfuscated one.
package com.facebook.drawee.d;

import com.facebook.drawee.drawable.TransformAwareDrawable;
import com.facebook.drawee.drawable.TransformCallback;

public interface p extends TransformAwareDrawable {
    /** setTransformCallback(TransformCallback) */
    void a(q transformCallback);

    @Override
    default void setTransformCallback(TransformCallback transformCallback) {
        a(transformCallback == null ? null : new q(transformCallback));
    }
}
