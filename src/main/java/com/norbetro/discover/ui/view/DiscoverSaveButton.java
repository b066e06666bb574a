/*
 * A round toggle button that paints a filled circle, an outline ring and a two-stroke icon, and
 * morphs the icon between a plus sign and a check mark when its SaveState changes. applyAttributes
 * reads colours, stroke widths, the animate flag and the duration from styled attributes, then
 * builds the three Paint objects; the one-argument constructor builds paints from the field
 * defaults. When a change is animated, a handler reposts a frame runnable every 20 ms, and onDraw
 * blends the two shapes by elapsed time and ends the loop at completion. onTouchEvent shifts the
 * fill alpha while pressed and restores the defaults on release.
 */
package com.norbetro.discover.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norbetro.discover.AppResources;
import com.norbetro.discover.util.MiscUtils;

@SuppressWarnings("UnusedDeclaration")
public class DiscoverSaveButton extends View {

    private int transitionDuration;
    /**
     * Sine and cosine of 135 degrees (0.375 of a turn), about 0.707 and -0.707; shape B uses them
     * to place its strokes on diagonals.
     */
    private static final float ARROW_SIN = (float) Math.sin(2 * Math.PI * 0.375);
    private static final float ARROW_COS = (float) Math.cos(2 * Math.PI * 0.375);

    /**
     * Set on each draw to the shape for the other state (start) and the current state (end);
     * animPoints holds the blend that is actually drawn.
     */
    float[] currentPoints;
    float[] targetPoints;
    float[] animPoints;
    /**
     * uptimeMillis at startAnimation; elapsed time since then divided by transitionDuration gives
     * the blend fraction.
     */
    long animStartTime;

    private int iconColor = Color.WHITE;
    private int iconColorOn = Color.rgb(0x11, 0x11, 0x11);
    private Paint iconPaint;

    private int ringColor = Color.WHITE;
    private Paint ringPaint;

    /**
     * Current fills, changed while pressed; defaultFillOn and defaultFillOff hold the values
     * restored on release. The off default is fully transparent white.
     */
    private Integer fillColorOn = Color.WHITE;
    private Integer fillColorOff = Color.argb(0, 255, 255, 255);
    private Integer defaultFillOn = fillColorOn;
    private Integer defaultFillOff = fillColorOff;
    private Paint fillPaint;

    private SaveState state = SaveState.OFF;
    /**
     * Off-state icon stroke 2dp, on-state icon stroke 3dp and ring stroke 1dp unless attributes
     * override them.
     */
    private float iconStrokeWidth = MiscUtils.dpToPixels(2);
    private float iconStrokeWidthOn = MiscUtils.dpToPixels(3);
    private float ringStrokeWidth = MiscUtils.dpToPixels(1);
    private RectF bounds = new RectF();
    private Rect hitRect = new Rect();
    private boolean animateOnChange;
    private Path iconPath = new Path();

    public DiscoverSaveButton(Context context) {
        super(context);
        initPaints();
    }

    public DiscoverSaveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public DiscoverSaveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void initPaints() {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringStrokeWidth);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColorOn);
        fillPaint.setStyle(Paint.Style.FILL);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setColor(iconColor);
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setStrokeWidth(iconStrokeWidth);
        iconPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    Handler animHandler = new Handler();
    private boolean animating;
    /**
     * Reposts itself every 20 ms, about 50 redraws a second, until stopAnimation removes it;
     * onDraw calls stopAnimation once the blend reaches 1.
     */
    Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
            animHandler.postDelayed(this, 20);
        }
    };

    private void startAnimation() {
        animStartTime = SystemClock.uptimeMillis();
        animating = true;
        // Removing first keeps a restart from running two frame loops at once.
        animHandler.removeCallbacks(frameRunnable);
        animHandler.post(frameRunnable);
    }

    private void stopAnimation() {
        animating = false;
        animHandler.removeCallbacks(frameRunnable);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repost loop so the handler does not keep invalidating a detached view.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    protected void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.AppStyleables.DiscoverSaveButton);
            int textColor = Color.WHITE;

            // android:textColor is read through its own TypedArray and becomes the fallback for
            // the icon and ring colours when their attributes are absent.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, new int[] { android.R.attr.textColor });
            if (ta.hasValue(0)) {
                textColor = ta.getColor(0, textColor);
            }

            fillColorOff =  a.hasValue(1) ? a.getColor(1, Color.argb(0, 255, 255, 255)) : Color.argb(0, 255, 255, 255);
            // Without attribute 0 the on-fill becomes 0, which is fully transparent, not the white
            // field default.
            fillColorOn =    a.hasValue(0) ? a.getColor(0, 0) : 0;

            iconColor =      a.hasValue(3) ? a.getColor(3, textColor) : textColor;
            // Chained fallback: the on-icon colour defaults to the resolved off-icon colour, which
            // in turn defaults to textColor.
            iconColorOn =    a.hasValue(2) ? a.getColor(2, iconColor) : iconColor;

            iconStrokeWidth = a.hasValue(4) ? a.getDimensionPixelSize(4, MiscUtils.dpToPixels(2)) : MiscUtils.dpToPixels(2);
            iconStrokeWidthOn = a.hasValue(5) ? a.getDimensionPixelSize(5, MiscUtils.dpToPixels(3)) : MiscUtils.dpToPixels(3);
            ringStrokeWidth =   a.hasValue(6) ? a.getDimensionPixelSize(6, MiscUtils.dpToPixels(1)) : MiscUtils.dpToPixels(1);
            ringColor =         a.hasValue(7) ? a.getColor(7, textColor) : textColor;

            animateOnChange =   a.hasValue(8) ? a.getBoolean(8, false) : false;
            // A duration of 0 makes an animated change jump straight to the end shape on the next
            // frame.
            transitionDuration =   a.hasValue(9) ? a.getInt(9, 0) : 0;

            // Keeps the styled fills so touch handling can restore them after a press.
            defaultFillOn = fillColorOn;
            defaultFillOff = fillColorOff;

            a.recycle();
            ta.recycle();
            initPaints();
        }
    }

    /**
     * The state is replaced without comparison, so animating to the same state replays the morph
     * from the other shape.
     */
    public void setStateAnimated(SaveState newState, boolean animate) {
        state = newState;
        if (animate) {
            startAnimation();
        } else {
            invalidate();
        }
    }

    @Override
    public void getHitRect(Rect outRect) {
        super.getHitRect(outRect);
        outRect.left -= this.getLeft();
        outRect.right -= this.getLeft();
        outRect.top -= this.getTop();
        outRect.bottom -= this.getTop();
    }

    public SaveState getState() {
        return state;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        float centerX = width / 2f;
        float centerY = height / 2f;
        // Sizes come from the width only: for a 48 px wide view arrowSize is 16 and arrowCenter 8,
        // and with a 1 px ring stroke the radius is 24 - 0.5 = 23.5.
        float arrowSize = width / 3f;
        float arrowCenter = arrowSize / 2f;
        float ringOffset = ringStrokeWidth / 2f;

        if (state == SaveState.ON) {
            fillPaint.setColor(fillColorOn);
        } else {
            fillPaint.setColor(fillColorOff);
        }
        // The fill is drawn before the ring so the outline stays on top of it.
        canvas.drawCircle(centerX, centerY, centerX - ringOffset, fillPaint);

        canvas.drawCircle(centerX, centerY, centerX - ringOffset, ringPaint);

        iconPath.reset();

        // The icon morphs between these two pairs of line segments
        shapePointsA[0] = centerX - arrowCenter;
        // Shape A is a plus sign: a horizontal bar arrowSize wide at centerY - arrowCenter
        // crossing a vertical stroke from centerY - arrowSize down to centerY.
        shapePointsA[1] = centerY - arrowCenter;
        shapePointsA[2] = centerX + arrowCenter;
        shapePointsA[3] = centerY - arrowCenter;
        shapePointsA[4] = centerX;
        shapePointsA[5] = centerY - arrowSize;
        shapePointsA[6] = centerX;
        shapePointsA[7] = centerY;

        // Shape B is a check mark: a short leg of length arrowCenter from the upper left and a leg
        // of 1.15 times arrowSize from the upper right, both ending at the centre. With arrowSize
        // 16 and centre 24, the short leg starts near (18.3, 18.3).
        shapePointsB[0] = centerX + ARROW_COS * arrowCenter;
        shapePointsB[1] = centerY - ARROW_SIN * arrowCenter;
        shapePointsB[2] = centerX;
        shapePointsB[3] = centerY;
        shapePointsB[4] = centerX - ARROW_COS * (1.15f*arrowSize);
        shapePointsB[5] = centerY - 1.15f*arrowSize * ARROW_SIN;
        shapePointsB[6] = centerX;
        shapePointsB[7] = centerY;

        // ON draws shape B and OFF draws shape A; the blend always starts from the other state's
        // shape.
        if (state == SaveState.ON) {
            iconPaint.setColor(iconColorOn);
            iconPaint.setStrokeWidth(iconStrokeWidthOn);

            currentPoints = shapePointsA;
            targetPoints = shapePointsB;
        } else {
            iconPaint.setColor(iconColor);
            iconPaint.setStrokeWidth(iconStrokeWidth);

            currentPoints = shapePointsB;
            targetPoints = shapePointsA;
        }

        float percent_complete = 0;
        if (animating) {
            if (transitionDuration == 0) {
                percent_complete = 1.0f;
            } else {
                // Example: duration 300 with 150 ms elapsed gives 0.5, each coordinate halfway
                // between the shapes; the min caps late frames at 1.
                percent_complete = Math.min(1.0f, ((float) (SystemClock.uptimeMillis() - animStartTime)) / transitionDuration);
            }
            animPoints = new float[8];
            for (int i = 0; i < 8; i++) {
                float diff = targetPoints[i] - currentPoints[i];
                float inc = diff * percent_complete;
                animPoints[i] = currentPoints[i] + inc;
            }
            // Reaching 1 stops the loop, and the invalidate in stopAnimation draws the final shape
            // with animating false.
            if (percent_complete == 1.0f) {
                stopAnimation();
            }
        } else {
            animPoints = targetPoints;
        }

        iconPath.moveTo(animPoints[0], animPoints[1]);
        iconPath.lineTo(animPoints[2], animPoints[3]);
        iconPath.moveTo(animPoints[4], animPoints[5]);
        iconPath.lineTo(animPoints[6], animPoints[7]);

        iconPath.computeBounds(bounds, true);
        // Recentres the icon by its path bounds, so the uneven check mark sits in the middle of
        // the circle rather than around its vertex.
        iconPath.offset(centerX - bounds.width() / 2f - bounds.left, centerY - bounds.height() / 2f - bounds.top);

        canvas.drawPath(iconPath, iconPaint);
    }

    /**
     * Refilled in place on each draw; currentPoints and targetPoints only point at these two
     * arrays.
     */
    float[] shapePointsA = new float[8];
    float[] shapePointsB = new float[8];


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (state == SaveState.ON) {
                // Pressing in ON scales the fill alpha by 0.8, so 255 becomes 204.
                fillColorOn = Color.argb((int)(Color.alpha(fillColorOn) * 0.8), Color.red(fillColorOn), Color.green(fillColorOn), Color.blue(fillColorOn));
            } else {
                // Pressing in OFF adds 51 to the fill alpha, so the transparent default 0 becomes
                // 51.
                fillColorOff = Color.argb(Color.alpha(fillColorOff)+51, Color.red(fillColorOff), Color.green(fillColorOff), Color.blue(fillColorOff));
            }
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Fills are restored on up or cancel, but a redraw is requested only when the release
            // point falls outside the local hit rect.
            fillColorOff = defaultFillOff;
            fillColorOn = defaultFillOn;
            this.getHitRect(hitRect);
            if (!hitRect.contains((int)event.getX(), (int)event.getY())) {
                invalidate();
            }
        }

        // Click handling is left to the base View.
        return super.onTouchEvent(event);
    }

    public void setState(SaveState state) {
        // Animates only when the styled animate flag was set.
        setStateAnimated(state, animateOnChange);
    }

    public void setTransitionDuration(int duration) {
        transitionDuration = duration;
    }

    public enum SaveState {ON, OFF};
}
