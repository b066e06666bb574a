/*
 * Dims its area except for a transparent hole around a target view, with its children drawn above
 * the dim. Each frame, dispatchDraw recomputes the target's position relative to this view, paints
 * the dim colour and the children into an offscreen bitmap, erases a circle, oval or rectangle
 * there, and copies the result to the canvas. animateIn and animateOut animate the spotlightScale
 * property so the hole shrinks from, or grows to, a size covering the whole view. moveSpotlightTo
 * instead runs a 20 ms handler loop that interpolates between two targets. Touches inside the hole
 * reach the click listener and can pass through.
 */
package com.norbetro.discover.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import com.norbetro.discover.AppResources;
import com.norbetro.discover.util.ViewUtils;

public class SpotlightView extends RelativeLayout {
    /**
     * Dividing a square's side by this gives the radius of the circle through its corners;
     * example: a side of 100 gives about 70.7.
     */
    private static final double SQRT_2 = Math.sqrt(2);
    private Paint dimPaint;
    private Paint clearPaint;
    private Paint bitmapPaint;
    private View target;
    /**
     * Holds -1 when the padding attribute is absent; when present, it overrides all four side
     * paddings. The circle shape uses this value alone, while the oval and rectangle use the
     * per-side values.
     */
    private float padding;
    private float paddingTop;
    private float paddingRight;
    private float paddingBottom;
    private float paddingLeft;
    /**
     * Multiplies every hole dimension, in both drawing and hit testing; the animators change it
     * through setSpotlightScale.
     */
    private float scale = 1f;
    /**
     * Uptime in ms when the current move started; dispatchDraw divides the time since then by
     * animationDuration to get elapsedFraction.
     */
    private long animationStartTime;
    /**
     * Set during scale animations and moves. While it is set, every touch is consumed and
     * dispatchDraw runs the move interpolation.
     */
    private boolean animating;
    private long animationDuration;
    private TimeInterpolator animationInterpolator;
    /**
     * New target geometry minus old, captured by moveSpotlightTo; dispatchDraw subtracts each
     * delta and adds back its interpolated share.
     */
    private float centerXDelta;
    private float centerYDelta;
    private float widthDelta;
    private float heightDelta;
    private ObjectAnimator scaleAnimator;
    private OnSpotlightClickListener clickListener;
    /**
     * Reused across frames and rebuilt only when the view size changes.
     */
    private Bitmap offscreenBitmap;
    private Canvas offscreenCanvas;
    /**
     * Cached by updateGeometry; the offscreen bitmap is sized from these.
     */
    int width;
    int height;
    float halfTargetWidth;
    float halfTargetHeight;
    /**
     * Hole centre in this view's coordinates. During a move, dispatchDraw overwrites it and the
     * sizes around it with interpolated values.
     */
    float centerX;
    float centerY;
    float radiusX;
    float radiusY;
    float radius;
    /**
     * Time-based progress of a move, capped at 1; interpolatedFraction is the same value after
     * animationInterpolator.
     */
    float elapsedFraction;
    float interpolatedFraction;
    /**
     * 0 draws a circle, 1 an oval, and any other value a rectangle.
     */
    private int shape = 0;
    /**
     * Black at alpha 224 of 255.
     */
    private int overlayColor = Color.argb(224, 0, 0, 0);
    /**
     * Despite the names, targetLocation receives this overlay's window position and windowLocation
     * receives the target's.
     */
    int[] targetLocation = new int[2];
    int[] windowLocation = new int[2];
    Handler handler = new Handler();
    private boolean spotlightActive = false;
    /**
     * When true, a touch starting inside the hole is not consumed, so a view beneath can take it.
     */
    private boolean forwardClicks = true;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Invalidates and reposts itself every 20 ms until removed. It is the frame clock for
     * moveSpotlightTo, while scale animations redraw through the property setter.
     */
    Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
            handler.postDelayed(this, 20L);
        }
    };
    /**
     * Listener passed to moveSpotlightTo; it receives start and end calls with a null Animator.
     */
    private Animator.AnimatorListener animationListener;


    public SpotlightView(Context context) {
        super(context);
        // A single stored instance is needed because removing a pre-draw listener requires the
        // same object that was added.
        this.preDrawListener = this::invalidateOnPreDraw;
        applyAttributes(null);
    }

    public SpotlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.preDrawListener = this::invalidateOnPreDraw;
        applyAttributes(attrs);
    }

    public SpotlightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.preDrawListener = this::invalidateOnPreDraw;
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if(attrs != null) {
            // Attribute indexes 0 to 4 are padding values, 5 the overlay colour, 6 the scale and 7
            // the shape.
            TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.AppStyleables.SpotlightView);
            this.overlayColor = a.hasValue(5)?a.getColor(5, Color.argb(224, 0, 0, 0)):Color.argb(224, 0, 0, 0);
            this.padding = a.hasValue(0)?(float)a.getDimensionPixelSize(0, -1):-1.0F;
            this.paddingTop = a.hasValue(1)?(float)a.getDimensionPixelSize(1, 0):0.0F;
            this.paddingRight = a.hasValue(2)?(float)a.getDimensionPixelSize(2, 0):0.0F;
            this.paddingBottom = a.hasValue(3)?(float)a.getDimensionPixelSize(3, 0):0.0F;
            this.paddingLeft = a.hasValue(4)?(float)a.getDimensionPixelSize(4, 0):0.0F;
            // An explicit overall padding wins over the individual sides, whatever else was set.
            if(this.padding != -1.0F) {
                this.paddingBottom = this.paddingLeft = this.padding;
                this.paddingTop = this.padding;
                this.paddingRight = this.padding;
            }

            this.scale = a.hasValue(6)?a.getFloat(6, 1.0F):1.0F;
            this.shape = a.hasValue(7)?a.getInt(7, 0):0;
            // Recycling hands the TypedArray back, so it must not be read after this point.
            a.recycle();
        }

        // Paints are built even without attributes, in which case paddings stay 0, scale 1, shape
        // 0 and the colour keeps its field default.
        this.dimPaint = new Paint();
        this.dimPaint.setStyle(Paint.Style.FILL);
        this.dimPaint.setColor(this.overlayColor);
        // setFlags replaces any other flags.
        this.dimPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.clearPaint = new Paint();
        this.clearPaint.setStyle(Paint.Style.FILL);
        this.clearPaint.setColor(Color.TRANSPARENT);
        this.clearPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // CLEAR sets covered pixels to fully transparent whatever the paint colour, which is what
        // cuts the hole into the offscreen bitmap.
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Default paint used to copy the offscreen bitmap unchanged.
        this.bitmapPaint = new Paint();
    }

    private void updateGeometry() {
        // If the target has left the window while this view is still attached, a view with the id
        // from ViewUtils.ensureViewId for the old target is looked up in the hosting activity; the
        // old target is kept when none is found. The centre is the target's window position minus
        // this view's, plus half the target size. Example: overlay at (0, 50) and target at (100,
        // 250) sized 80×40 give a centre of (140, 220), radiusX ≈ 56.6, radiusY ≈ 28.3 and radius
        // 56.6.
        if(this.target != null) {
            if(!ViewCompat.isAttachedToWindow(this.target) && ViewCompat.isAttachedToWindow(this)) {
                Activity activity = ViewUtils.findActivity(this);
                if(activity != null) {
                    View spot = activity.findViewById(ViewUtils.ensureViewId(this.target));
                    if(spot != null) {
                        this.target = spot;
                    }
                }
            }

            this.getLocationInWindow(this.targetLocation);
            this.target.getLocationInWindow(this.windowLocation);
            this.width = this.getWidth();
            this.height = this.getHeight();
            this.halfTargetWidth = (float)this.target.getWidth() / 2.0F;
            this.halfTargetHeight = (float)this.target.getHeight() / 2.0F;
            this.centerX = (float)(this.windowLocation[0] - this.targetLocation[0]) + this.halfTargetWidth;
            this.centerY = (float)(this.windowLocation[1] - this.targetLocation[1]) + this.halfTargetHeight;
            this.radiusX = (float)((double)(this.halfTargetWidth * 2.0F) / SQRT_2);
            this.radiusY = (float)((double)(this.halfTargetHeight * 2.0F) / SQRT_2);
            this.radius = Math.max(this.radiusX, this.radiusY);
        }
    }

    private void startRedraw() {
        // The start time is taken here, so elapsedFraction measures from this call. Removing any
        // pending redrawTask before posting keeps a single 20 ms loop.
        this.animationStartTime = SystemClock.uptimeMillis();
        this.animating = true;
        this.handler.removeCallbacks(this.redrawTask);
        if(this.animationListener != null) {
            this.animationListener.onAnimationStart((android.animation.Animator)null);
        }

        this.handler.post(this.redrawTask);
    }

    private void stopRedraw() {
        // The final invalidate draws one more frame with animating false, using the target's plain
        // geometry, which matches the interpolated geometry at fraction 1.
        this.animating = false;
        this.handler.removeCallbacks(this.redrawTask);
        if(this.animationListener != null) {
            this.animationListener.onAnimationEnd((android.animation.Animator)null);
        }

        this.invalidate();
    }

    final boolean invalidateOnPreDraw() {
        // Returning true lets the pending draw go ahead; invalidating here keeps the hole in step
        // with whatever the target's view tree is about to draw.
        this.invalidate();
        return true;
    }

    private float getMaxScale() {
        // Measures the hole's bounding size at the current scale for the current shape, then
        // returns the factor by which it must grow so its smaller side reaches twice the larger
        // side of this view.
        this.updateGeometry();
        RectF spotlightArea = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
        switch(this.shape) {
            case 0:
                spotlightArea = new RectF(0.0F, 0.0F, (this.radius * 2.0F + 2.0F * this.padding) * this.scale, (this.radiusY * 2.0F + 2.0F * this.padding) * this.scale);
                break;
            case 1:
                spotlightArea = new RectF(0.0F, 0.0F, (this.radiusX * 2.0F + this.paddingLeft + this.paddingRight) * this.scale, (this.radiusY * 2.0F + this.paddingTop + this.paddingBottom) * this.scale);
                break;
            default:
                spotlightArea = new RectF(0.0F, 0.0F, (this.halfTargetWidth * 2.0F + this.paddingLeft + this.paddingRight) * this.scale, (this.halfTargetHeight * 2.0F + this.paddingTop + this.paddingBottom) * this.scale);
        }

        // Example: a 1080×1920 view with a circle of radius 70.7, padding 0 and scale 1 gives an
        // area about 141.4 wide, and 3840 / 141.4 ≈ 27.2. A result of 1 or less means the hole
        // already covers the view.
        return Math.max((float)this.getWidth(), (float)this.getHeight()) * 2.0F / Math.min(spotlightArea.width(), spotlightArea.height());
    }

    public void clearClickListener() {
        this.clickListener = null;
    }

    public void animateIn(long duration, long startDelay) {
        // An overshoot tension of 1.0 lets the hole pass slightly below its resting scale before
        // settling.
        this.animateIn(duration, new OvershootInterpolator(1.0F), startDelay);
    }

    public void animateIn(long duration, TimeInterpolator interpolator, long startDelay) {
        this.animateIn(duration, interpolator, startDelay, (android.animation.Animator.AnimatorListener)null);
    }

    public void animateIn(long duration, TimeInterpolator interpolator, long startDelay, android.animation.Animator.AnimatorListener listener) {
        // With no target, nothing happens, not even show.
        if(this.target != null) {
            float maxScale = this.getMaxScale();
            if(maxScale > 1.0F) {
                // Cancelling keeps two animators from writing spotlightScale at once. Cancel also
                // runs the old animator's end listeners, which for an animateOut animator hide the
                // view and restore its start scale.
                if(this.scaleAnimator != null && this.scaleAnimator.isRunning()) {
                    this.scaleAnimator.cancel();
                }

                // ObjectAnimator reaches the value through setSpotlightScale and
                // getSpotlightScale. It runs from maxScale down to the scale held now, so the
                // resting size is whatever the scale was before this call.
                this.scaleAnimator = ObjectAnimator.ofFloat(this, "spotlightScale", new float[]{maxScale, this.scale}).setDuration(duration);
                if(interpolator != null) {
                    this.scaleAnimator.setInterpolator(interpolator);
                }

                if(listener != null) {
                    this.scaleAnimator.addListener(listener);
                }

                this.scaleAnimator.addListener(new android.animation.Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                        SpotlightView.this.animating = true;
                        // The overlay is only shown once the animator starts, which comes after
                        // any startDelay.
                        SpotlightView.this.show();
                    }

                    public void onAnimationEnd(Animator animation) {
                        SpotlightView.this.animating = false;
                        // Only the handler loop is stopped here; scale already holds the end
                        // value.
                        SpotlightView.this.handler.removeCallbacks(SpotlightView.this.redrawTask);
                    }

                    public void onAnimationCancel(Animator animation) {
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                if(startDelay > 0L) {
                    this.scaleAnimator.setStartDelay(startDelay);
                }

                this.scaleAnimator.start();
            } else {
                // The hole already covers the view, so there is nothing to shrink from and the
                // overlay is simply shown.
                this.show();
            }

        }
    }

    public void moveSpotlightTo(View view, long duration, TimeInterpolator durationInterpolator) {
        this.moveSpotlightTo(view, duration, durationInterpolator, (android.animation.Animator.AnimatorListener)null);
    }

    public void moveSpotlightTo(View view, long duration, TimeInterpolator durationInterpolator, android.animation.Animator.AnimatorListener listener) {
        if(this.target != null) {
            // Snapshot of the current geometry fields. After a frame of an earlier move, these
            // hold that frame's interpolated values, so the new move starts from where the hole
            // was last drawn.
            float oldCenterX = this.centerX;
            float oldCenterY = this.centerY;
            float oldHalfTargetWidth = this.halfTargetWidth;
            float oldHalfTargetHeight = this.halfTargetHeight;
            if(this.animating) {
                // Ends the running move first, so its end callback goes to the previous listener
                // before the listener is replaced.
                this.stopRedraw();
            }

            this.setViewToSpotlight(view);
            this.updateGeometry();
            // Example: centre x moving from 100 to 300 gives centerXDelta 200, and at an
            // interpolated fraction of 0.25 the hole is drawn at 300 − 200 + 50 = 150.
            this.centerXDelta = this.centerX - oldCenterX;
            this.centerYDelta = this.centerY - oldCenterY;
            this.widthDelta = this.halfTargetWidth - oldHalfTargetWidth;
            this.heightDelta = this.halfTargetHeight - oldHalfTargetHeight;
            this.animationDuration = duration;
            this.animationInterpolator = durationInterpolator;
            this.animationListener = listener;
            // While hidden, the deltas are stored but no loop starts, and animating stays false,
            // so the next shown frame draws the new target directly.
            if(this.spotlightActive) {
                this.startRedraw();
            }
        } else {
            // With no previous target there is nothing to move from, so the switch is immediate.
            this.setViewToSpotlight(view);
        }

    }

    public void show() {
        // Only sets the flag and redraws; the scale is left as it is.
        this.spotlightActive = true;
        this.invalidate();
    }

    public void animateOut(long duration, TimeInterpolator interpolator, long startDelay, android.animation.Animator.AnimatorListener listener) {
        if(this.target != null) {
            float maxScale = this.getMaxScale();
            // Kept for the end listener, which puts the scale back so the next animateIn starts
            // from this resting size instead of maxScale.
            final float startScale = this.scale;
            if(maxScale > 1.0F) {
                if(this.scaleAnimator != null && this.scaleAnimator.isRunning()) {
                    this.scaleAnimator.cancel();
                }

                // Grows the hole from the current scale until it covers the view, then hides the
                // overlay.
                this.scaleAnimator = ObjectAnimator.ofFloat(this, "spotlightScale", new float[]{startScale, maxScale}).setDuration(duration);
                if(interpolator != null) {
                    this.scaleAnimator.setInterpolator(interpolator);
                }

                if(listener != null) {
                    this.scaleAnimator.addListener(listener);
                }

                this.scaleAnimator.addListener(new android.animation.Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                        SpotlightView.this.animating = true;
                    }

                    public void onAnimationEnd(Animator animation) {
                        SpotlightView.this.animating = false;
                        // Hiding first means restoring the scale needs no redraw, because an
                        // inactive overlay draws no hole.
                        SpotlightView.this.hide();
                        SpotlightView.this.scale = startScale;
                    }

                    public void onAnimationCancel(Animator animation) {
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                if(startDelay > 0L) {
                    this.scaleAnimator.setStartDelay(startDelay);
                }

                this.scaleAnimator.start();
            } else {
                // The hole already covers the view, so the overlay is hidden at once.
                this.hide();
            }

        }
    }

    public void hide() {
        // Leaves the target, the scale and any running scale animator untouched; only drawing and
        // the move loop stop.
        this.spotlightActive = false;
        this.handler.removeCallbacks(this.redrawTask);
        this.invalidate();
    }

    protected void dispatchDraw(Canvas canvas) {
        if(this.spotlightActive && this.target != null) {
            // Geometry is recomputed on every frame, so the hole follows the target without a
            // layout callback of its own.
            this.updateGeometry();
            if(this.animating) {
                // A zero duration jumps straight to the end and avoids dividing by zero.
                if(this.animationDuration == 0L) {
                    this.elapsedFraction = 1.0F;
                } else {
                    this.elapsedFraction = Math.min(1.0F, (float)(SystemClock.uptimeMillis() - this.animationStartTime) / (float)this.animationDuration);
                }

                this.interpolatedFraction = this.animationInterpolator != null?this.animationInterpolator.getInterpolation(this.elapsedFraction):this.elapsedFraction;
                // updateGeometry has just set these to the new target's values. Subtracting the
                // full delta returns to the old values, and adding delta × fraction moves them
                // toward the new ones.
                this.centerX -= this.centerXDelta;
                this.centerX += this.centerXDelta * this.interpolatedFraction;
                this.centerY -= this.centerYDelta;
                this.centerY += this.centerYDelta * this.interpolatedFraction;
                this.halfTargetWidth -= this.widthDelta;
                this.halfTargetWidth += this.widthDelta * this.interpolatedFraction;
                this.halfTargetHeight -= this.heightDelta;
                this.halfTargetHeight += this.heightDelta * this.interpolatedFraction;
                // Radii are derived again from the interpolated half sizes, so circle and oval
                // sizes move along with them.
                this.radiusX = (float)((double)(this.halfTargetWidth * 2.0F) / SQRT_2);
                this.radiusY = (float)((double)(this.halfTargetHeight * 2.0F) / SQRT_2);
                this.radius = Math.max(this.radiusX, this.radiusY);
                // Reaching 1 ends the loop, on the first frame at or past animationDuration.
                if(this.elapsedFraction == 1.0F) {
                    this.stopRedraw();
                }
            }

            // Rebuilt when missing or when this view's size no longer matches, so a resize gets a
            // buffer of the right size.
            if(this.offscreenBitmap == null || this.offscreenBitmap.getWidth() != this.width || this.offscreenBitmap.getHeight() != this.height) {
                this.offscreenBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
                this.offscreenCanvas = new Canvas(this.offscreenBitmap);
            }

            // Dim everything, draw the children, then clear the spotlight area.
            this.offscreenCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            this.dimPaint.setColor(this.overlayColor);
            this.offscreenCanvas.drawRect(0.0F, 0.0F, (float)this.width, (float)this.height, this.dimPaint);
            // Children go onto the bitmap rather than the real canvas, so they sit above the dim
            // but are also erased wherever the hole falls.
            super.dispatchDraw(this.offscreenCanvas);
            switch(this.shape) {
                case 0:
                    this.offscreenCanvas.drawCircle(this.centerX, this.centerY, (this.radius + this.padding) * this.scale, this.clearPaint);
                    break;
                case 1:
                    this.offscreenCanvas.save();
                    // Moves the canvas to the oval's top-left so the oval can be drawn from the
                    // origin. Restore undoes this, which matters because the same offscreen canvas
                    // is reused on every frame.
                    this.offscreenCanvas.translate(this.centerX - (this.radiusX - this.paddingLeft) * this.scale, this.centerY - (this.radiusY - this.paddingTop) * this.scale);
                    this.offscreenCanvas.drawOval(new RectF(0.0F, 0.0F, (this.radiusX * 2.0F + this.paddingRight) * this.scale, (this.radiusY * 2.0F + this.paddingBottom) * this.scale), this.clearPaint);
                    this.offscreenCanvas.restore();
                    break;
                default:
                    // Rectangle: the target's bounds grown by the side paddings, all scaled about
                    // the centre.
                    this.offscreenCanvas.drawRect(this.centerX - (this.halfTargetWidth + this.paddingLeft) * this.scale, this.centerY - (this.halfTargetHeight + this.paddingTop) * this.scale, this.centerX + (this.halfTargetWidth + this.paddingRight) * this.scale, this.centerY + (this.halfTargetHeight + this.paddingBottom) * this.scale, this.clearPaint);
            }

            // The finished layer is composited here, and the hole lets through whatever lies
            // beneath this view.
            canvas.drawBitmap(this.offscreenBitmap, 0.0F, 0.0F, this.bitmapPaint);
        } else {
            // When inactive or without a target, neither the dim layer nor the children are drawn.
            canvas.drawColor(0);
        }

    }

    public float getSpotlightScale() {
        return this.scale;
    }

    public int getSpotlightShape() {
        return this.shape;
    }

    public boolean onTouchEvent(MotionEvent e) {
        // While shown, every touch is consumed, including all touches during an animation, so
        // views beneath are blocked; when hidden, nothing is consumed.
        boolean consumed = this.spotlightActive;
        if(consumed && !this.animating) {
            RectF spotlightArea = new RectF();
            // The hit test uses a rectangle for each shape rather than the exact circle or oval.
            // With padding 0, a touch in a corner of the circle's bounding box still counts as
            // inside.
            switch(this.shape) {
                case 0:
                    spotlightArea = new RectF(this.centerX - (this.radius - this.padding) * this.scale, this.centerY - (this.radius - this.padding) * this.scale, this.centerX - (this.radius - this.padding) * this.scale + (this.radius * 2.0F + this.padding) * this.scale, this.centerY - (this.radius - this.padding) * this.scale + (this.radius * 2.0F + this.padding) * this.scale);
                    break;
                case 1:
                    spotlightArea = new RectF(this.centerX - (this.radiusX - this.paddingLeft) * this.scale, this.centerY - (this.radiusY - this.paddingTop) * this.scale, this.centerX - (this.radiusX - this.paddingLeft) * this.scale + (this.radiusX * 2.0F + this.paddingRight) * this.scale, this.centerY - (this.radiusY - this.paddingTop) * this.scale + (this.radiusY * 2.0F + this.paddingBottom) * this.scale);
                    break;
                default:
                    spotlightArea = new RectF(this.centerX - (this.halfTargetWidth + this.paddingLeft) * this.scale, this.centerY - (this.halfTargetHeight + this.paddingTop) * this.scale, this.centerX + (this.halfTargetWidth + this.paddingRight) * this.scale, this.centerY + (this.halfTargetHeight + this.paddingBottom) * this.scale);
            }

            if(spotlightArea.contains(e.getX(), e.getY())) {
                switch(e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Read before the listener runs, as it may set up the next step's
                        // forwarding: this gesture keeps the current step's.
                        consumed = !this.forwardClicks;
                        if(this.clickListener != null) {
                            this.clickListener.onClick(this);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        // A release inside the hole follows the same forwarding rule without
                        // calling the listener; other actions inside the hole stay consumed.
                        consumed = !this.forwardClicks;
                }
            }
        }

        return consumed;
    }

    public void setForwardClicks(boolean forwardClicks) {
        // Read on each down and up that lands inside the hole.
        this.forwardClicks = forwardClicks;
    }

    public void setOnClickListener(OnSpotlightClickListener clickListener) {
        // An overload separate from View.setOnClickListener; the listener receives this overlay,
        // not the target.
        this.clickListener = clickListener;
    }

    public void setSpotlightScale(float scale) {
        // The spotlightScale animators call this on every frame, and the invalidate is what makes
        // those frames redraw.
        this.scale = scale;
        this.invalidate();
    }

    public void setSpotlightShape(int shape) {
        // Takes effect on the next draw, for both the hole and the hit test.
        this.shape = shape;
        this.invalidate();
    }

    public void setViewToSpotlight(View view) {
        // Moves the pre-draw listener from the old target's view tree to the new one's. Passing
        // null also deactivates the overlay and stops a running move loop, but leaves any scale
        // animator running.
        View previous = this.target;
        this.target = view;
        if(previous != null) {
            previous.getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
        }

        if(this.target != null) {
            this.target.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
        } else {
            this.spotlightActive = false;
            this.animating = false;
            this.handler.removeCallbacks(this.redrawTask);
        }

    }

    /**
     * Receives this overlay when a down lands inside the hole.
     */
    public interface OnSpotlightClickListener {
        void onClick(View view);
    }
}
