/*
 * Cross-fades between playback states. setStateAnimated records the old and new state and the
 * start time; onDraw turns the elapsed time into a progress value, fades the old sign out and the
 * new one in, and schedules its own redraws until the fade ends.
 */
package com.norbetro.discover.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.view.custom.drawable.PlaybackThumb;

/**
 * Round play control of the mini player: a ring around the sign of the playback state (see
 * PlaybackThumb.drawIcon). An animated change cross-fades from the old sign to the new one.
 */
public class PlayButton extends View {

    /**
     * Stays 0 until setTransitionDuration is called, and while it is 0 every state change is drawn
     * without a fade.
     */
    private int transitionDuration;
    private PlaybackThumb.PlaybackState state = PlaybackThumb.PlaybackState.PAUSED;
    private PlaybackThumb.PlaybackState previousState = state;
    private long animStartTime;
    private boolean animating;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float ringStrokeWidth = MiscUtils.dpToPixels(1);

    public PlayButton(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringStrokeWidth);
        ringPaint.setColor(Color.WHITE);
        iconPaint.setColor(Color.WHITE);
    }

    public void setStateAnimated(PlaybackThumb.PlaybackState newState, boolean animate) {
        previousState = state;
        state = newState;
        animating = animate && transitionDuration > 0 && previousState != newState;
        animStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public PlaybackThumb.PlaybackState getState() {
        return state;
    }

    public void setTransitionDuration(int duration) {
        transitionDuration = duration;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // As in DiscoverSaveButton, the ring radius follows the width only.
        float radius = centerX - ringStrokeWidth / 2f;
        canvas.drawCircle(centerX, centerY, radius, ringPaint);

        float progress = 1f;
        if (animating) {
            // For example, with a duration of 300 and 150 ms elapsed, progress is 0.5, so both
            // signs are drawn with alpha 127.
            progress = Math.min(1f, (float) (SystemClock.uptimeMillis() - animStartTime) / transitionDuration);
            if (progress >= 1f) {
                // Once the fade is over, only the new sign is drawn, at full alpha.
                animating = false;
            } else {
                iconPaint.setAlpha((int) (255 * (1f - progress)));
                PlaybackThumb.drawIcon(canvas, previousState, centerX, centerY, radius / 2f, iconPaint);
            }
        }
        iconPaint.setAlpha((int) (255 * progress));
        PlaybackThumb.drawIcon(canvas, state, centerX, centerY, radius / 2f, iconPaint);

        // Redraws every 20 ms while fading or while the loading arc turns.
        if (animating || state == PlaybackThumb.PlaybackState.LOADING) {
            // While the state is LOADING, redraws keep being scheduled for as long as the view is
            // drawn.
            postInvalidateDelayed(20);
        }
    }
}
