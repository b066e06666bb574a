// Stand-in for Fresco's com.facebook.drawee.view.DraweeHolder under its obfuscated name b_2: hands each call on to the real class.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.DraweeHierarchy;

public class b_2<DH extends DraweeHierarchy> extends DraweeHolder<DH> {
    public b_2(DH hierarchy) {
        super(hierarchy);
    }

    /** create(DH, Context): the real one's two steps, so that the holder is a b_2. */
    public static <DH extends DraweeHierarchy> b_2<DH> a(DH hierarchy, Context context) {
        b_2<DH> holder = new b_2<>(hierarchy);
        holder.registerWithContext(context);
        return holder;
    }

    /** onAttach() */
    public void b() {
        onAttach();
    }

    /** onDetach() */
    public void c() {
        onDetach();
    }

    /** setController(DraweeController): the holder gets the real controller. */
    public void a(com.facebook.drawee.c.a_2 controller) {
        setController(controller == null ? null : controller.real);
    }

    /** getController() */
    public DraweeController d() {
        return getController();
    }

    /** getHierarchy() */
    public DH e() {
        return getHierarchy();
    }

    /** getTopLevelDrawable() */
    public Drawable f() {
        return getTopLevelDrawable();
    }
}
