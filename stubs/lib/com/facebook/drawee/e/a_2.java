// Stand-in for Fresco's com.facebook.drawee.generic.GenericDraweeHierarchy under its obfuscated name a_2: wraps the real hierarchy (its constructor is package-private) and hands each call on to it.
package com.facebook.drawee.e;

import android.graphics.drawable.Drawable;

import com.facebook.drawee.g.c_2;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RootDrawable;

/**
 * Not a subclass of Fresco's GenericDraweeHierarchy but a wrapper around one, so casting this
 * object to GenericDraweeHierarchy fails, unlike with the real hierarchy.
 */
public class a_2 implements c_2 {
    public final GenericDraweeHierarchy real;

    public a_2(GenericDraweeHierarchy real) {
        this.real = real;
    }

    @Override
    public Drawable a() {
        return real.getTopLevelDrawable();
    }

    @Override
    public void a(float progress, boolean immediate) {
        real.setProgress(progress, immediate);
    }

    @Override
    public void a(Drawable drawable) {
        real.setControllerOverlay(drawable);
    }

    @Override
    public void a(Drawable drawable, float progress, boolean immediate) {
        real.setImage(drawable, progress, immediate);
    }

    @Override
    public void a(Throwable throwable) {
        real.setFailure(throwable);
    }

    @Override
    public void b() {
        real.reset();
    }

    @Override
    public void b(Throwable throwable) {
        real.setRetry(throwable);
    }

    /** setFadeDuration(int) */
    public void a(int durationMs) {
        real.setFadeDuration(durationMs);
    }

    /** Fresco's com.facebook.drawee.generic.RootDrawable. */
    public static class a_3 extends RootDrawable {
        public a_3(Drawable drawable) {
            super(drawable);
        }
    }
}
