/*
 * A CardView with 2dp corner radius and elevation that draws the image for a Uri across its whole
 * area and measures itself square. init builds the hierarchy and the holder and makes this view
 * the callback of the holder's drawable, so invalidateDrawable and verifyDrawable recognise that
 * drawable and onDraw paints it over the card. setImageUri builds and installs a new controller
 * only when the Uri changes, and relays the load callbacks to an OnLoadedListener. The window
 * attach, detach and temporary-detach hooks call the holder in matching pairs.
 */
package com.norbetro.discover.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.facebook.drawee.d.n;
import com.facebook.imagepipeline.h.f_2;
import com.norbetro.discover.ui.drawee.PlaceholderArtDrawable;
import com.norbetro.discover.util.MiscUtils;

public class DimmableSquareImageView extends CardView {
    private float offsetX = 0;
    private float offsetY = 0;
    /**
     * Holds the image drawable; every draw, invalidation and window lifecycle step in this class
     * goes through it.
     */
    private com.facebook.drawee.view.b_2<com.facebook.drawee.e.a_2> draweeHolder;
    /**
     * Last Uri passed to setImageUri, compared against to skip reloading the same image.
     */
    private Uri imageUri;

    private boolean dimEnabled;
    private OnLoadedListener loadedListener;
    private OnPressListener pressListener;

    public DimmableSquareImageView(Context context) {
        super(context);
        init();
    }

    public DimmableSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DimmableSquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setRadius(MiscUtils.dpToPixels(2));
        setCardElevation(MiscUtils.dpToPixels(2));
        setUseCompatPadding(true);

        dimEnabled = true;
        // The hierarchy takes two separate PlaceholderArtDrawable instances and the FOCUS_CROP
        // option with the point (0.5, 0).
        com.facebook.drawee.e.a_2 hierarchy =
                new com.facebook.drawee.e.b_2(getResources())
                        .a(150)
                        .a(new PlaceholderArtDrawable())
                        .b(new PlaceholderArtDrawable())
                        .a(n.a_2.FOCUS_CROP)
                        .a(new PointF(0.5f, 0f))
                        .s();
        draweeHolder = com.facebook.drawee.view.b_2.a(hierarchy, getContext());
        // Without this callback, invalidations raised by the image drawable would never reach
        // invalidateDrawable, and the view would not redraw as the image changes.
        draweeHolder.f().setCallback(this);


    }


    private final Handler showHandler = new Handler();
    private final Handler hideHandler = new Handler();
    private boolean faded = false;


    private ObjectAnimator getFadeOutAnimator() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(this, View.ALPHA, 0.5f);
        oa.setDuration(175);
        oa.setInterpolator(new AccelerateInterpolator());
        return oa;
    }

    private Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            pressListener.onPressed();
            faded = true;
            getFadeOutAnimator().start();
        }
    };


    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        // Only the holder's drawable is redrawn directly through invalidate(); any other drawable
        // takes the normal path.
        if (draweeHolder != null && drawable == draweeHolder.f()) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Returning true for the holder's drawable lets View accept invalidation and scheduling
        // requests from it.
        return (draweeHolder != null && who == draweeHolder.f()) || super.verifyDrawable(who);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the c() call in onDetachedFromWindow; the same pair is repeated for
        // temporary detach so the holder always sees balanced calls.
        draweeHolder.b();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        draweeHolder.c();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (draweeHolder == null || draweeHolder.f() == null) {
            return;
        }

        final Drawable d = draweeHolder.f();
        // Bounds are reset to the full view size on every draw, so layout changes need no separate
        // resize step; they ignore the compat padding set in init.
        d.setBounds(0, 0, getWidth(), getHeight());
        d.draw(canvas);
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        draweeHolder.b();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Squares by the smaller side when a height was measured, so 300x200 becomes 200x200; with
        // a height of 0 the width is used for both, so 300x0 becomes 300x300.
        super.onMeasure(widthSpec, heightSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (height > 0) {
            width = Math.min(width, height);
            setMeasuredDimension(width, width);
        } else {
            setMeasuredDimension(width, width);
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        draweeHolder.c();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @SuppressWarnings("unused")
    public void setDimEnabled(boolean enabled) {
        this.dimEnabled = enabled;
    }

    public void setFadeDuration(int duration) {
        draweeHolder.e().a(duration);
    }

    public void setImageUri(Uri uri) {
        // A null stored Uri always reloads and an equal Uri is ignored, so rebinding the same item
        // does not restart the load; passing null after a Uri was set also rebuilds the
        // controller.
        if (imageUri == null || !imageUri.equals(uri)) {
            imageUri = uri;
            com.facebook.drawee.c.a_2 controller = com.facebook.drawee.a.a.a_2.a()
                    .e()
                    .a(new com.facebook.drawee.c.c_2<f_2>() {

                        @Override
                        public void b(String id, Throwable throwable) {
                            if (loadedListener != null) {
                                loadedListener.onImageLoadFailed(throwable);
                            }
                        }

                        @Override
                        public void a(String id, @Nullable f_2 imageInfo, @Nullable Animatable animatable) {
                            if (loadedListener != null) {
                                loadedListener.onImageLoaded();
                            }
                        }

                        @Override
                        public void b(String id, @Nullable f_2 imageInfo) {

                        }

                    })
                    .a(imageUri)
                    .a(draweeHolder.d())
                    .i();
            // Bounds are set from the measured size right away; before the first measure these are
            // 0, and onDraw later resets them to the view size.
            draweeHolder.a(controller);
            draweeHolder.f().setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @SuppressWarnings("unused")
    public void setOnLoadedListener(OnLoadedListener listener) {
        loadedListener = listener;
    }

    public void setOnPressListener(OnPressListener listener) {
        pressListener = listener;
    }

    /**
     * The listener is read when each callback fires, so one set after a load has finished misses
     * that result; nothing is replayed.
     */
    public interface OnLoadedListener {
        public void onImageLoaded();
        public void onImageLoadFailed(Throwable e);
    }

    public interface OnPressListener {
        public void onPressed();
    }
}
