// Stand-in for Fresco's com.facebook.drawee.view.MultiDraweeHolder under its obfuscated name e_2: hands each call on to the real class.
package com.facebook.drawee.view;

import android.graphics.drawable.Drawable;

import com.facebook.drawee.interfaces.DraweeHierarchy;

public class e_2<DH extends DraweeHierarchy> extends MultiDraweeHolder<DH> {
    /** onAttach() */
    public void a() {
        onAttach();
    }

    /** onDetach() */
    public void b() {
        onDetach();
    }

    /** verifyDrawable(Drawable) */
    public boolean a(Drawable who) {
        return verifyDrawable(who);
    }

    /** get(int): the holders are the b_2s added through a(b_2). */
    public b_2<DH> a(int index) {
        return (b_2<DH>) get(index);
    }

    /** add(DraweeHolder) */
    public void a(b_2<DH> holder) {
        add(holder);
    }
}
