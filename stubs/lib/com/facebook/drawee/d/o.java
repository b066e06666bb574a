// Stand-in for Fresco's com.facebook.drawee.drawable.ForwardingDrawable under its obfuscated name o: hands each call on to the real class.
package com.facebook.drawee.d;

import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ForwardingDrawable;

public class o extends ForwardingDrawable {
    public o(Drawable drawable) {
        super(drawable);
    }

    /** setCurrent(Drawable) */
    public Drawable c(Drawable drawable) {
        return setCurrent(drawable);
    }
}
