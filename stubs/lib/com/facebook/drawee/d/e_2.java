// Stand-in for Fresco's com.facebook.drawee.drawable.FadeDrawable under its obfuscated name e_2: hands each call on to the real class.
package com.facebook.drawee.d;

import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.FadeDrawable;

public class e_2 extends FadeDrawable {
    public e_2(Drawable[] layers) {
        super(layers);
    }

    /** beginBatchMode() */
    public void a() {
        beginBatchMode();
    }

    /** endBatchMode() */
    public void b() {
        endBatchMode();
    }

    /** fadeInAllLayers() */
    public void c() {
        fadeInAllLayers();
    }

    /** finishTransitionImmediately() */
    public void d() {
        finishTransitionImmediately();
    }

    /** setDrawable(int, Drawable) */
    public Drawable a(int index, Drawable drawable) {
        return setDrawable(index, drawable);
    }

    /** setTransitionDuration(int) */
    public void b(int durationMs) {
        setTransitionDuration(durationMs);
    }

    /** fadeInLayer(int) */
    public void c(int index) {
        fadeInLayer(index);
    }

    /** fadeOutLayer(int) */
    public void d(int index) {
        fadeOutLayer(index);
    }
}
