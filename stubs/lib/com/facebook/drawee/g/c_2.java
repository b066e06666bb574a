// Stand-in for Fresco's com.facebook.drawee.interfaces.SettableDraweeHierarchy under its obfuscated name c_2: the real methods call the obfuscated ones.
package com.facebook.drawee.g;

import android.graphics.drawable.Drawable;

import com.facebook.drawee.interfaces.SettableDraweeHierarchy;

/**
 * In Fresco's SettableDraweeHierarchy every method is abstract; here each real method has a
 * default body that calls its short-named counterpart, so implementers write only the short names.
 */
public interface c_2 extends SettableDraweeHierarchy {
    /** getTopLevelDrawable() */
    Drawable a();

    /** setProgress(float, boolean) */
    void a(float progress, boolean immediate);

    /** setControllerOverlay(Drawable) */
    void a(Drawable drawable);

    /** setImage(Drawable, float, boolean) */
    void a(Drawable drawable, float progress, boolean immediate);

    /** setFailure(Throwable) */
    void a(Throwable throwable);

    /** reset() */
    void b();

    /** setRetry(Throwable) */
    void b(Throwable throwable);

    @Override
    default Drawable getTopLevelDrawable() {
        return a();
    }

    @Override
    default void setProgress(float progress, boolean immediate) {
        a(progress, immediate);
    }

    @Override
    default void setControllerOverlay(Drawable drawable) {
        a(drawable);
    }

    @Override
    default void setImage(Drawable drawable, float progress, boolean immediate) {
        a(drawable, progress, immediate);
    }

    @Override
    default void setFailure(Throwable throwable) {
        a(throwable);
    }

    @Override
    default void reset() {
        b();
    }

    @Override
    default void setRetry(Throwable throwable) {
        b(throwable);
    }
}
