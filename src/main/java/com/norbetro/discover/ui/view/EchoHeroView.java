/*
 * Shows a hero background built from image URIs. With several URIs it tiles eight image holders in
 * a honeycomb; with one it draws a single overlay image across the view, set up with a
 * zero-saturation color filter and CENTER_CROP. setImageUris builds one request per tile, cycling
 * through the URIs, or one request for the overlay. The listeners call onImageLoaded on success
 * and on failure. When the count of those calls reaches the URI count, a 150 ms animation fades a
 * grey cover to transparent. onDraw paints grey, then the images, then the cover at overlayAlpha,
 * then a dark diagonal gradient. Attach and the end of a temporary detach make one matching pair
 * of calls on the holders; detach and the start of a temporary detach make the other pair.
 */
package com.norbetro.discover.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.facebook.drawee.d.n;
import com.facebook.imagepipeline.h.f_2;
import com.norbetro.discover.ui.drawee.PlaceholderDrawable;
import com.norbetro.discover.util.MiscUtils;

import java.util.Arrays;

public class EchoHeroView extends View {

    private Uri[] imageUris;
    /**
     * Must match the eight rects built in onDraw, which are indexed by the same loop bound.
     */
    private final int imageCount = 8;
    private com.facebook.drawee.view.b_2<com.facebook.drawee.e.a_2> overlayController;
    private com.facebook.drawee.view.e_2<PlaceholderDrawable> imageControllers;
    private int padding = MiscUtils.dpToPixels(20);
    private Paint gradientPaint;
    /**
     * At 255 the grey cover hides the images completely. The fade animator finds setOverlayAlpha
     * and getOverlayAlpha through the property name "overlayAlpha".
     */
    private int overlayAlpha = 255;
    /**
     * Counts load callbacks since the last URI change; setImageUris resets it.
     */
    private int loadedCount = 0;

    public EchoHeroView(Context context) {
        super(context);
        initControllers();
    }

    public EchoHeroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControllers();
    }

    public EchoHeroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControllers();
    }

    private void initControllers() {
        gradientPaint = new Paint();

        imageControllers = new com.facebook.drawee.view.e_2<>();

        ColorMatrix cm = new ColorMatrix();
        // A saturation of 0 makes the color matrix produce grey; the filter is passed to the
        // overlay's setup.
        cm.setSaturation(0.f);
        com.facebook.drawee.e.a_2 overlayHierarchy =
                new com.facebook.drawee.e.b_2(getResources())
                        .a(0)
                        .a(new ColorMatrixColorFilter(cm))
                        .a(n.a_2.CENTER_CROP)
                        .s();
        // Setting this view as the drawable's callback makes its redraw requests arrive in
        // invalidateDrawable below.
        overlayHierarchy.a().setCallback(this);

        overlayController = com.facebook.drawee.view.b_2.a(overlayHierarchy, getContext());

        for (int i = 0; i < imageCount; ++i) {
            com.facebook.drawee.view.b_2<PlaceholderDrawable> controller =
                    com.facebook.drawee.view.b_2.a(new PlaceholderDrawable(getResources(), null, null), getContext());
            // The same callback is set for each tile, so any tile can request a redraw of this
            // view.
            controller.f().setCallback(this);
            imageControllers.a(controller);
        }
    }

    /**
     * Counts success and failure alike, so a failed image does not keep the cover up. With 3 URIs,
     * eight tiles report; the fade starts at the third report, and later reports pass 3 and never
     * equal it again.
     */
    private void onImageLoaded() {
        if (imageUris != null && imageUris.length > 0) {
            ++loadedCount;
            if (loadedCount == imageUris.length) {
                startFadeIn();
            }
        }
    }

    private void startFadeIn() {
        // Given one value, the animator starts from the current value read through getOverlayAlpha
        // and drives setOverlayAlpha down to 0.
        ObjectAnimator anim = ObjectAnimator.ofInt(this, "overlayAlpha", 0);
        anim.setDuration(150);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.start();
    }

    public int getOverlayAlpha() {
        return overlayAlpha;
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        // Redraws the whole view for its own drawables and passes any other drawable to View.
        if (dr == overlayController.f() || imageControllers.a(dr)) {
            invalidate();
        } else {
            super.invalidateDrawable(dr);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        imageControllers.a();
        overlayController.b();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        imageControllers.b();
        overlayController.c();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int height = getHeight();

        // Mid grey shows wherever no image is drawn.
        canvas.drawColor(Color.rgb(128, 128, 128));

        if (imageUris != null && imageUris.length > 0) {
            if (imageUris.length > 1) {
                // Worked example: a width of 400 with padding 20 gives a radius of 103, an inrad
                // of about 89.2 and tiles 178 wide and 206 tall.
                int radius = (int)((width - padding * 2) / (2 * Math.sqrt(3)));
                float inrad = (float)(Math.sqrt(3) / 2 * radius);
                int w = (int)(2 * inrad);
                int h = radius * 2;
                float midX = width / 2;
                float midY = height / 2;

                // honeycomb layout: two tiles in the middle row, three above and three below
                Rect[] rects = {
                        new Rect((int)(midX - w), (int)(midY - radius), (int)midX, (int)(midY + radius)),
                        new Rect((int)midX, (int)(midY - radius), (int)(midX + w), (int)(midY + radius)),
                        new Rect((int)(midX - 3 * inrad), (int)(midY - (5.0 / 2.0) * radius), (int)(midX - inrad), (int)(midY - 0.5 * radius)),
                        new Rect((int)(midX - inrad), (int)(midY - (5.0 / 2.0) * radius), (int)(midX + inrad), (int)(midY - 0.5 * radius)),
                        new Rect((int)(midX + inrad), (int)(midY - (5.0 / 2.0) * radius), (int)(midX + 3 * inrad), (int)(midY - 0.5 * radius)),
                        new Rect((int)(midX - 3 * inrad), (int)(midY + 0.5 * radius), (int)(midX - inrad), (int)(midY + (5.0 / 2.0) * radius)),
                        new Rect((int)(midX - inrad), (int)(midY + 0.5 * radius), (int)(midX + inrad), (int)(midY + (5.0 / 2.0) * radius)),
                        new Rect((int)(midX + inrad), (int)(midY + 0.5 * radius), (int)(midX + inrad * 3), (int)(midY + (5.0 / 2.0) * radius)),
                };

                // Tile i takes rects[i]: 0 and 1 form the middle row, 2 to 4 the top row and 5 to
                // 7 the bottom row. The outer rows overlap the middle row by half a radius and
                // shift sideways by inrad, so the tiles interlock.
                for (int i = 0; i < imageCount; ++i) {
                    Drawable drawable = imageControllers.a(i).f();
                    drawable.setBounds(rects[i]);
                    drawable.draw(canvas);
                }
            } else {
                // A single URI fills the whole view with the overlay instead of tiles.
                Drawable overlayDrawable = overlayController.f();
                overlayDrawable.setBounds(0, 0, width, height);
                overlayDrawable.draw(canvas);
            }
        }

        // The grey cover goes over the images; at 255 they stay hidden until the fade runs.
        canvas.drawColor(Color.argb(overlayAlpha, 0x7F, 0x7F, 0x7F));

        // Rebuilt on each frame from the current size. It runs from top-left to bottom-right, and
        // both colors use alpha 210, so the images show only dimly.
        LinearGradient gradient = new LinearGradient(0, 0, width, height, Color.argb(210, 21, 55, 80), Color.argb(210, 6, 16, 23), Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        canvas.drawRect(0, 0, width, height, gradientPaint);
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        imageControllers.a();
        overlayController.b();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        imageControllers.b();
        overlayController.c();
    }

    public void setImageUris(Uri... uris) {
        // Passing an equal set of URIs again changes nothing. Calling with no arguments gives an
        // empty array, so nothing loads and the cover stays at 255.
        if (imageUris == null || !Arrays.deepEquals(uris, imageUris)) {
            imageUris = uris;
            loadedCount = 0;
            // Raising the cover again hides the new images until all of them report.
            setOverlayAlpha(255);

            if (imageUris != null && imageUris.length > 0) {
                if (imageUris.length > 1) {
                    for (int j = 0, i = 0; i < imageCount; ++i, ++j) {
                        // Wraps the URI index, so 3 URIs give the tiles 0, 1, 2, 0, 1, 2, 0, 1.
                        if (j == imageUris.length) j = 0;

                        com.facebook.drawee.c.a_2 controller =
                                ((com.facebook.drawee.a.a.c_2) ((com.facebook.drawee.a.a.c_2) com.facebook.drawee.a.a.a_2.a()
                                        .a(new com.facebook.drawee.c.c_2<f_2>() {
                                            @Override
                                            public void a(String id, @Nullable f_2 imageInfo, @Nullable Animatable anim) {
                                                onImageLoaded();
                                            }

                                            @Override
                                            public void b(String id, Throwable throwable) {
                                                onImageLoaded();
                                            }
                                        }))
                                         .a(imageUris[j])
                                         .a(imageControllers.a(i).d()))
                                         .i();

                        imageControllers.a(i).a(controller);
                    }
                } else {
                    com.facebook.drawee.c.a_2 controller =
                            ((com.facebook.drawee.a.a.c_2) ((com.facebook.drawee.a.a.c_2) com.facebook.drawee.a.a.a_2.a()
                                    .a(new com.facebook.drawee.c.c_2<f_2>() {
                                        @Override
                                        public void b(String id, @Nullable f_2 imageInfo) {
                                        }

                                        @Override
                                        public void a(String id, @Nullable f_2 imageInfo, @Nullable Animatable animatable) {
                                            onImageLoaded();
                                        }

                                        @Override
                                        public void b(String id, Throwable throwable) {
                                            onImageLoaded();
                                        }
                                    }))
                                    .a(imageUris[0])
                                    .a(overlayController.d()))
                                    .i();

                    overlayController.a(controller);
                }
            }
        }
    }

    public void setOverlayAlpha(int overlayAlpha) {
        this.overlayAlpha = overlayAlpha;
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Uses the same test as invalidateDrawable, so View accepts drawable callbacks from the
        // overlay and the tiles.
        return who == overlayController.f() || imageControllers.a(who);
    }
}
