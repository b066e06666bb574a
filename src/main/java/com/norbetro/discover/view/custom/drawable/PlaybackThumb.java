/*
 * Draws a round seek-bar thumb as a white filled circle with a dark icon chosen by the current
 * playback state. The thumb's own size is one pixel value, reported as both intrinsic width and
 * height. setPlaybackState redraws only when the state actually changes. draw fills the circle
 * from the bounds and passes the icon to the static drawIcon, which other code can call with its
 * own canvas and paint. While the state is LOADING, every draw asks for another frame, so the arc
 * keeps moving until the state changes.
 */
package com.norbetro.discover.view.custom.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Round seek-bar thumb showing the playback state: a pause sign while playing, a play triangle
 * while paused and a turning arc while loading.
 */
public class PlaybackThumb extends Drawable {

    public enum PlaybackState {PLAYING, PAUSED, LOADING}

    /**
     * Starts as PAUSED, so a new thumb shows the play triangle.
     */
    private PlaybackState state = PlaybackState.PAUSED;
    /**
     * Stays zero until setSize is called, so until then both intrinsic dimensions are 0.
     */
    private int size;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PlaybackThumb() {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        iconPaint.setColor(Color.rgb(0x11, 0x11, 0x11));
    }

    public void setPlaybackState(PlaybackState state) {
        // Comparing first means setting the same state again causes no redraw.
        if (this.state != state) {
            this.state = state;
            invalidateSelf();
        }
    }

    /**
     * Width and height in pixels.
     */
    public void setSize(int size) {
        this.size = size;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius fits the shorter side, so 40 by 30 bounds give a radius of 15 and a circle
        // that touches top and bottom but not the sides.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, fillPaint);
        // The icon's r is half the circle radius; with radius 15, r is 7.5 and the pause bars are
        // 1.4 * 7.5 = 10.5 px high.
        drawIcon(canvas, state, bounds.exactCenterX(), bounds.exactCenterY(), radius / 2f, iconPaint);
        // The loading arc keeps turning for as long as it is shown.
        if (state == PlaybackState.LOADING) {
            invalidateSelf();
        }
    }

    /**
     * Draws the sign for a state centred on (cx, cy), about 1.4 * r high. The loading arc's angle
     * follows the clock, one turn a second.
     */
    public static void drawIcon(Canvas canvas, PlaybackState state, float cx, float cy, float r, Paint paint) {
        switch (state) {
            case PLAYING:
                paint.setStyle(Paint.Style.FILL);
                // Each bar is 0.4r wide and the two leave a 0.3r gap centred on cx, from -0.55r to
                // -0.15r and from +0.15r to +0.55r.
                canvas.drawRect(cx - 0.55f * r, cy - 0.7f * r, cx - 0.15f * r, cy + 0.7f * r, paint);
                canvas.drawRect(cx + 0.15f * r, cy - 0.7f * r, cx + 0.55f * r, cy + 0.7f * r, paint);
                break;
            case PAUSED:
                paint.setStyle(Paint.Style.FILL);
                // A new Path is built on every call; the triangle is 1.5r tall, with its left edge
                // 0.5r left of centre and its tip 0.75r right of centre.
                Path triangle = new Path();
                triangle.moveTo(cx - 0.5f * r, cy - 0.75f * r);
                triangle.lineTo(cx - 0.5f * r, cy + 0.75f * r);
                triangle.lineTo(cx + 0.75f * r, cy);
                triangle.close();
                canvas.drawPath(triangle, paint);
                break;
            case LOADING:
                // Style, width and cap are set on the caller's paint and stay set after the call;
                // PLAYING and PAUSED set FILL again before they draw.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(0.2f * r);
                paint.setStrokeCap(Paint.Cap.ROUND);
                // Uptime modulo 1000, times 0.36, maps each second onto 0 to 359.64 degrees; 250
                // ms past a whole second gives a start angle of 90.
                float start = (SystemClock.uptimeMillis() % 1000) * 0.36f;
                // The arc sweeps 270 degrees on a circle of radius 0.7r and leaves a quarter of
                // the circle open; false keeps it from joining the centre.
                canvas.drawArc(new RectF(cx - 0.7f * r, cy - 0.7f * r, cx + 0.7f * r, cy + 0.7f * r), start, 270, false, paint);
                break;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Both paints get the same alpha, so the circle and the icon fade together.
        fillPaint.setAlpha(alpha);
        iconPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        iconPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the round shape leaves the corners of the bounds
        // undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
