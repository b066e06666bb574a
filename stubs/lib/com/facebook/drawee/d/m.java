// Stand-in for Fresco's com.facebook.drawee.drawable.ScaleTypeDrawable under its obfuscated name m: hands each call on to the real class.
package com.facebook.drawee.d;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScaleTypeDrawable;

public class m extends ScaleTypeDrawable {
    public m(Drawable drawable, n.a_2 scaleType) {
        super(drawable, scaleType.real);
    }

    /** setFocusPoint(PointF) */
    public void a(PointF focusPoint) {
        setFocusPoint(focusPoint);
    }
}
