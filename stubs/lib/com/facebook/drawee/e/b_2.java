// Stand-in for Fresco's com.facebook.drawee.generic.GenericDraweeHierarchyBuilder under its obfuscated name b_2: hands each call on to the real class.
package com.facebook.drawee.e;

import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.d.n;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

public class b_2 extends GenericDraweeHierarchyBuilder {
    public b_2(Resources resources) {
        super(resources);
    }

    /** setFadeDuration(int) */
    public b_2 a(int durationMs) {
        setFadeDuration(durationMs);
        return this;
    }

    /** setPlaceholderImage(Drawable) */
    public b_2 a(Drawable placeholder) {
        setPlaceholderImage(placeholder);
        return this;
    }

    /** setFailureImage(Drawable) */
    public b_2 b(Drawable failure) {
        setFailureImage(failure);
        return this;
    }

    /** setActualImageScaleType(ScaleType) */
    public b_2 a(n.a_2 scaleType) {
        setActualImageScaleType(scaleType.real);
        return this;
    }

    /** setActualImageFocusPoint(PointF) */
    public b_2 a(PointF focusPoint) {
        setActualImageFocusPoint(focusPoint);
        return this;
    }

    /** setActualImageColorFilter(ColorFilter) */
    public b_2 a(ColorFilter colorFilter) {
        setActualImageColorFilter(colorFilter);
        return this;
    }

    /** build() */
    public a_2 s() {
        // Fresco's build() returns the GenericDraweeHierarchy itself; this returns the a_2 wrapper
        // around it, so callers must use a_2.real to reach the real hierarchy.
        return new a_2(build());
    }
}
