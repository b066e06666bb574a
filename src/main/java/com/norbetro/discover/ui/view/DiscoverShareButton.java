/*
 * Draws a share button: a pill-shaped background with text beside the icon when text is set, or a
 * circle when it is not, with a three-dot icon made of two arms meeting at the center. Both
 * onMeasure and onDraw call buildPath to shape the icon. onDraw then recenters the icon and places
 * dots at its start, middle and end with PathMeasure. startAnimation starts a Handler loop that
 * invalidates every 20 ms, so each onDraw can move a larger dot along the path and back; onDraw
 * ends the loop once progress reaches 1. Touches raise the fill alpha while pressed and restore
 * the attribute fill on release.
 */
package com.norbetro.discover.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norbetro.discover.AppResources;
import com.norbetro.discover.util.MiscUtils;

public class DiscoverShareButton extends View {

    /**
     * Slopes of the two icon arms. Screen y grows downward, so subtracting TAN_30 times a positive
     * x distance puts a point above the center, and TAN_MINUS_30 puts it below.
     */
    private static final float TAN_30 = (float) Math.tan(Math.PI / 6);
    private static final float TAN_MINUS_30 = (float) Math.tan(-Math.PI / 6);

    private Paint borderPaint;
    private Paint fillPaint;
    private Paint iconPaint;
    private Paint textPaint;
    private float strokeWidth;
    private float borderWidth;
    private Rect textBounds;
    private int ringColor;
    private int borderColor;
    private RectF pathBounds = new RectF();
    /**
     * Current fill, which touches change. normalFillColor keeps the value read from attributes so
     * a release can restore it.
     */
    private Integer fillColor;
    private Integer textColor;
    /**
     * Reused by every getPosTan call in onDraw instead of allocating a new array per dot.
     */
    private float[] position = new float[] { 0, 0 };
    private PathMeasure pathMeasure = new PathMeasure();
    private RectF bounds = new RectF();
    private String text;
    private int textSize;
    private Path path = new Path();
    private boolean animating;
    private int animationDuration;
    private Integer normalFillColor;
    /**
     * Uptime in milliseconds when the current animation began; onDraw measures progress from it.
     */
    long animationStartTime;

    Handler handler = new Handler();
    /**
     * Redraws every 20 ms, about 50 frames per second. It re-posts itself until stopAnimating
     * removes it, at the latest when the view leaves its window.
     */
    Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
            handler.postDelayed(this, 20);
        }
    };

    /**
     * Each constructor creates textBounds and then reads attributes, which also builds the paints,
     * so the paints exist before the first measure or draw.
     */
    public DiscoverShareButton(Context context) {
        super(context);
        textBounds = new Rect();
        readAttributes(null);
    }

    public DiscoverShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textBounds = new Rect();
        readAttributes(attrs);
    }

    public DiscoverShareButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textBounds = new Rect();
        readAttributes(attrs);
    }

    /**
     * Builds a "<": it starts above-right of the center, runs to the center and ends below-right.
     * Each arm reaches d = translate - 1.5*strokeWidth to the right. For example, with a 90x90
     * size, translate 30 and strokeWidth 4, d is 24 and the points are (69, about 31.1), (45, 45)
     * and (69, about 58.9). The path is not centered yet; onDraw offsets it.
     */
    private void buildPath(float width, float height, float translate) {
        float halfWidth = width / 2;
        float halfHeight = height / 2;

        path.reset();

        float offset = translate;
        path.moveTo(halfWidth + offset - strokeWidth * 1.5f,
                    halfHeight - TAN_30 * (offset - strokeWidth * 1.5f)); // Top vertex
        path.lineTo(halfWidth, halfHeight);
        path.lineTo(halfWidth + offset - strokeWidth * 1.5f,
                halfHeight - TAN_MINUS_30 * (offset - strokeWidth * 1.5f));
    }

    /**
     * Reads the color and size fields, so it must run after readAttributes has set them. onDraw
     * sets fillPaint's color again on each frame because touches change fillColor.
     */
    private void initPaints() {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setColor(ringColor);
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    private void startAnimating() {
        animationStartTime = SystemClock.uptimeMillis();
        animating = true;
        // Dropping any pending post first keeps a repeated call from running two loops at once and
        // doubling the redraw rate.
        handler.removeCallbacks(invalidateRunnable);
        handler.post(invalidateRunnable);
    }

    private void stopAnimating() {
        animating = false;
        handler.removeCallbacks(invalidateRunnable);
        // One last redraw with animating false removes the moving dot.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the re-posting loop when the view leaves its window.
        stopAnimating();
        super.onDetachedFromWindow();
    }

    /**
     * Returns a new Rect on each call. It stays empty, with zero width and height, when text is
     * null or empty, and that case selects the circle layout in onMeasure.
     */
    private Rect getTextBounds() {
        Rect rect = new Rect();
        if (text != null && !text.isEmpty()) {
            textPaint.getTextBounds(text, 0, text.length(), rect);
        }
        return rect;
    }

    /**
     * Calling this again while running restarts from zero, because startAnimating resets the start
     * time.
     */
    public void startAnimation() {
        startAnimating();
    }

    /**
     * Paints are created only here. A null attrs gives every value its default.
     */
    protected void readAttributes(AttributeSet attrs) {
        // Read by position in the app styleable: 0 fill color, 1 ring color, 2 stroke width, 3
        // border width, 4 border color, 5 animation duration.
        final TypedArray buttonStyle = getContext().obtainStyledAttributes(attrs, AppResources.AppStyleables.DiscoverShareButton);
        // Indices follow this array's order: 0 textColor, 1 text, 2 textSize.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, new int[] { android.R.attr.textColor, android.R.attr.text, android.R.attr.textSize });

        textColor = a.hasValue(0) ? a.getColor(0, Color.WHITE) : Color.WHITE;
        text = a.hasValue(1) ? a.getString(1) : "";
        textSize = a.hasValue(2) ? a.getDimensionPixelSize(2, MiscUtils.spToPixels(12)) : MiscUtils.spToPixels(12);
        // By default the fill is fully transparent, with alpha 0.
        fillColor = buttonStyle.hasValue(0) ? buttonStyle.getColor(0, Color.argb(0, 255, 255, 255)) : Color.argb(0, 255, 255, 255);
        // Ring and border fall back to the text color, so a single textColor tints text, icon and
        // border.
        ringColor = buttonStyle.hasValue(1) ? buttonStyle.getColor(1, textColor) : textColor;
        strokeWidth = buttonStyle.hasValue(2) ? buttonStyle.getDimensionPixelSize(2, MiscUtils.dpToPixels(2)) : MiscUtils.dpToPixels(2);
        borderWidth = buttonStyle.hasValue(3) ? buttonStyle.getDimensionPixelSize(3, MiscUtils.dpToPixels(1)) : MiscUtils.dpToPixels(1);
        borderColor = buttonStyle.hasValue(4) ? buttonStyle.getColor(4, textColor) : textColor;
        // A duration of 0 makes onDraw treat progress as 1 at once, so the animation shows for a
        // single frame.
        animationDuration = buttonStyle.hasValue(5) ? buttonStyle.getInt(5, 0) : 0;

        normalFillColor = fillColor;

        buttonStyle.recycle();
        a.recycle();

        initPaints();
    }

    @Override
    public void getHitRect(Rect outRect) {
        super.getHitRect(outRect);
        outRect.left -= getLeft();
        outRect.right -= getLeft();
        outRect.top -= getTop();
        outRect.bottom -= getTop();
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();
        final float halfWidth = (float) width / 2;
        final float halfHeight = (float) height / 2;
        final float halfBorderWidth = borderWidth / 2;
        // Sizes the arms from a third of the height when text is shown, or a third of the width
        // for the circle. The division is integer division, so a height of 100 gives 33.
        final float translate = text != null && !text.isEmpty() ? (float)(height / 3) : (float)(width / 3);

        fillPaint.setColor(fillColor);

        // Insetting by half the border width keeps the centered stroke inside the view. With a
        // width of 100 and a border of 2, the bounds run from 1 to 99.
        bounds.set(halfBorderWidth,
                halfBorderWidth,
                width - borderWidth + halfBorderWidth,
                height - borderWidth + halfBorderWidth);

        if (text != null && !text.isEmpty()) {
            // A corner radius of half the inner height gives fully rounded ends.
            canvas.drawRoundRect(bounds, (height - borderWidth) / 2, (height - borderWidth) / 2, fillPaint);
            canvas.drawRoundRect(bounds, (height - borderWidth) / 2, (height - borderWidth) / 2, borderPaint);
        } else {
            canvas.drawCircle(halfWidth, halfHeight, halfWidth - halfBorderWidth, fillPaint);
            canvas.drawCircle(halfWidth, halfHeight, halfWidth - halfBorderWidth, borderPaint);
        }

        buildPath(width, height, translate);

        path.computeBounds(pathBounds, true);

        if (text != null && !text.isEmpty()) {
            textBounds = getTextBounds();
            // Widening the bounds by the text width plus a half-height gap lets the centering step
            // below center the icon and the text as one group.
            pathBounds.right += (textBounds.width() + halfHeight);
        }

        // Moves the bounds' center onto the view's center.
        path.offset(halfWidth - pathBounds.width() / 2 - pathBounds.left,
                    halfHeight - pathBounds.height() / 2 - pathBounds.top);

        // Recomputing gives the icon's real right edge after the move; the text is drawn half a
        // height to the right of it, the same gap added above.
        path.computeBounds(pathBounds, true);

        iconPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, iconPaint);
        // Left open, the measured length covers only the two equal arms, so the fraction 0.5 lands
        // on the center vertex.
        pathMeasure.setPath(path, false);
        iconPaint.setStyle(Paint.Style.FILL);
        pathMeasure.getPosTan(0.0f * pathMeasure.getLength(), position, null);
        canvas.drawCircle(position[0], position[1], strokeWidth * 1.5f, iconPaint);

        pathMeasure.getPosTan(0.5f * pathMeasure.getLength(), position, null);
        canvas.drawCircle(position[0], position[1], strokeWidth * 1.5f, iconPaint);

        pathMeasure.getPosTan(1.0f * pathMeasure.getLength(), position, null);
        canvas.drawCircle(position[0], position[1], strokeWidth * 1.5f, iconPaint);

        if (animating) {
            // Elapsed time over duration, clamped to 1. With a duration of 400, after 100 ms this
            // gives 0.25.
            float progress = animationDuration == 0 ? 1.0f : Math.min(1.0f, (float) (SystemClock.uptimeMillis() - animationStartTime) / animationDuration);
            // runs from the start of the path to its end and back again
            float pathFraction = -2 * Math.abs(progress - 0.5f) + 1;
            float[] pos = new float[] { 0, 0 };
            // The triangle map sends progress 0.25 to 0.5, 0.5 to 1 and 1 to 0, so the dot ends
            // where it began.
            pathMeasure.getPosTan(pathFraction * pathMeasure.getLength(), pos, null);

            // A radius of twice the stroke width makes it larger than the fixed dots, which use
            // 1.5 times.
            canvas.drawCircle(pos[0], pos[1], strokeWidth * 2, iconPaint);

            // Stopping here lets the final frame show the dot at the path start; stopAnimating
            // then redraws without it.
            if (progress == 1.0f) stopAnimating();
        }

        if (text != null && !text.isEmpty()) {
            textBounds = getTextBounds();
            // A baseline half the text height below the center roughly centers the glyphs
            // vertically.
            canvas.drawText(text, pathBounds.right + halfHeight, halfHeight + textBounds.height() / 2.0f, textPaint);
        }
    }

    /**
     * In any mode other than EXACTLY, the height is twice the text height, which is 0 with no
     * text. Without text the width equals the height; with text it is 1.5*height plus the icon
     * width plus the text width. For example, text 20 px tall and 60 wide with stroke 4 gives a
     * height of 40, an arm of about 7.33 and a width of about 127.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        textBounds = getTextBounds();

        float desiredWidth;
        float desiredHeight;

        if (heightMode == MeasureSpec.EXACTLY) {
            desiredHeight = heightSize;
        } else {
            desiredHeight = 2 * textBounds.height();
        }

        if (widthMode == MeasureSpec.EXACTLY) {
            desiredWidth = widthSize;
        } else {
            buildPath(desiredHeight, desiredHeight, desiredHeight / 3);
            path.computeBounds(pathBounds, true);
            if (textBounds.width() <= 0) {
                desiredWidth = desiredHeight;
            } else {
                desiredWidth = 1.5f * desiredHeight + pathBounds.width() + textBounds.width();
            }
        }

        setMeasuredDimension((int)desiredWidth, (int)desiredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each press adds 51 to the alpha, capped at 255, so the transparent default becomes
            // 51.
            fillColor = Color.argb(Math.min(255, Color.alpha(fillColor) + 51),
                    Color.red(fillColor),
                    Color.green(fillColor),
                    Color.blue(fillColor));
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP ||
                   event.getAction() == MotionEvent.ACTION_CANCEL) {
            fillColor = normalFillColor;
            invalidate();
        }
        // Returning the superclass result keeps normal click handling.
        return super.onTouchEvent(event);
    }

    /**
     * Null or empty text switches onDraw to the circle style on the next redraw.
     */
    public void setText(String txt) {
        text = txt;
        invalidate();
    }
}
