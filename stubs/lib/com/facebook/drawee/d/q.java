// Stand-in for Fresco's com.facebook.drawee.drawable.TransformCallback under its obfuscated name q: wraps the real callback and hands each call on to it.
package com.facebook.drawee.d;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.facebook.drawee.drawable.TransformCallback;

public final class q {
    public final TransformCallback real;

    public q(TransformCallback real) {
        this.real = real;
    }

    /** getTransform(Matrix) */
    public void a(Matrix transform) {
        real.getTransform(transform);
    }

    /** getRootBounds(RectF) */
    public void a(RectF bounds) {
        real.getRootBounds(bounds);
    }
}
