/*
 * Turns a SeekBar into a playback control: a PlaybackThumb drawn as the thumb shows an integer
 * state, and gestures on it reach an OnThumbGestureListener. With the thumb visible, a press on it
 * schedules a long-press callback 200 ms later. A release on it fires onClick unless the finger
 * moved after the long press. SeekBar's own handling only sees events once the long press has
 * fired, so seeking by drag needs a hold first. With the thumb hidden, touches go straight to
 * SeekBar. longPressed and touchFlags hold per-gesture state, cleared by any action other than
 * down or move.
 */
package com.norbetro.discover.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.SeekBar;

import com.norbetro.discover.util.FlagSet;
import com.norbetro.discover.view.custom.drawable.PlaybackThumb;

/**
 * A seek bar whose thumb shows the playback state and reports click and long-press gestures.
 */
public class SongSeekBar extends SeekBar {
    /**
     * Non-null only while thumbVisible is true; onTouchEvent treats null as plain SeekBar
     * behaviour.
     */
    private PlaybackThumb thumb;
    /**
     * Set by longPressRunnable once the 200 ms delay passes with the finger still down, and
     * cleared when the gesture ends.
     */
    private boolean longPressed = false;
    private boolean thumbVisible = false;
    /**
     * Playback state code: 1, 2 and 4 map to thumb states in updateThumbState, and the default 2
     * shows PAUSED.
     */
    private int state = 2;
    private Handler handler = new Handler();
    private OnThumbGestureListener gestureListener;
    /**
     * Posted on a press that hits the thumb and removed when the gesture ends, so it only runs if
     * the finger stays down past the delay.
     */
    private Runnable longPressRunnable = new Runnable() {
        public void run() {
            longPressed = true;
            if (gestureListener != null) {
                gestureListener.onLongClick(getView());
            }
        }
    };
    /**
     * Per-gesture flags: 1 is added when a press lands on the thumb, and 4 when the finger moves
     * after the long press has fired. Reset to FlagSet.of(0) when the gesture ends, and only
     * created together with a visible thumb.
     */
    private FlagSet touchFlags;
    private boolean touchEnabled = true;

    public SongSeekBar(Context context) {
        super(context);
        initThumb();
    }

    public SongSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThumb();
    }

    public SongSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initThumb();
    }

    /**
     * Hit test in view coordinates against the thumb's bounds; always false when there is no
     * thumb.
     */
    private boolean isThumbHit(MotionEvent event) {
        return thumb != null && thumb.getBounds().contains((int)event.getX(), (int)event.getY());
    }

    /**
     * Sync the visual state of the thumb with state set by user.
     */
    private void updateThumbState() {
        if (thumb != null) {
            // Values other than 1, 2 and 4 leave the thumb's current drawn state unchanged.
            switch (this.state) {
                case 1:
                    thumb.setPlaybackState(PlaybackThumb.PlaybackState.PLAYING);
                    break;
                case 2:
                    thumb.setPlaybackState(PlaybackThumb.PlaybackState.PAUSED);
                    break;
                case 4:
                    thumb.setPlaybackState(PlaybackThumb.PlaybackState.LOADING);
                    break;
            }
        }
    }

    /**
     * Goes through super.setThumb because this class's own setThumb ignores its argument, so
     * callers and XML cannot replace the PlaybackThumb. A visible thumb is rebuilt from scratch at
     * size 200, with bounds equal to its intrinsic size, a zero offset, fresh flags and the
     * current state applied.
     */
    private void initThumb() {
        super.setEnabled(true);
        super.setClickable(true);
        invalidate();
        if (!thumbVisible) {
            thumb = null;
            super.setThumb(thumb);
        } else {
            thumb = new PlaybackThumb();
            thumb.setSize(200);
            thumb.setBounds(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
            super.setThumb(thumb);
            setThumbOffset(0);
            touchFlags = FlagSet.of(0);
            updateThumbState();
        }
    }

    private View getView() {
        return this;
    }

    /**
     * Returns whether the touch interaction is enabled.
     */
    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /**
     * Returns the current progress as a value between 0 and 1.
     */
    public float getProgressPercent() {
        // The float cast keeps the division from truncating; example: progress 25 with max 100
        // gives 0.25 rather than 0.
        return (float)getProgress() / getMax();
    }

    public int getState() {
        return state;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a thumb shown but touch disabled, events are still reported as consumed but have no
        // effect.
        boolean consumed = true;
        if (thumb == null) {
            consumed = super.onTouchEvent(event);
        } else if (isTouchEnabled()) {
            int action = event.getAction();
            ViewParent parent = getParent();
            boolean release = true;
            // Stops a scrolling parent from taking over any event that lands on the thumb.
            if (parent != null && isThumbHit(event)) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (isThumbHit(event)) {
                        handler.postDelayed(longPressRunnable, 200L);
                        touchFlags.add(1);
                    }
                    release = false;
                    break;
                case MotionEvent.ACTION_UP:
                    // A release after a long press with no movement still counts as a click, since
                    // only flag 4 suppresses it, even though onLongClick has already fired.
                    if (isThumbHit(event) && !touchFlags.contains(new int[]{4})) {
                        if (gestureListener != null) {
                            gestureListener.onClick(getView());
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (longPressed) {
                        touchFlags.add(4);
                    }
                    release = false;
                    break;
            }
            // SeekBar only sees events from the moment the long press fires; the down and any
            // moves before it are never passed on.
            if (longPressed) {
                super.onTouchEvent(event);
            }
            // Up, cancel and any other action end the gesture: the pending long press is cancelled
            // and all per-gesture state is cleared.
            if (release) {
                handler.removeCallbacks(longPressRunnable);
                longPressed = false;
                touchFlags = FlagSet.of(0);
            }
        }

        return consumed;
    }

    /**
     * Sets the gesture listener for the view.
     */
    public void setOnThumbGestureListener(OnThumbGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    /**
     * Sets the current state of the seek bar.
     */
    public void setState(int state) {
        // Equal values are ignored, so the thumb is only updated on a real change.
        if (this.state != state) {
            this.state = state;
            updateThumbState();
        }
    }

    /**
     * Overridden to provide internal control over the thumb.
     */
    @Override
    public void setThumb(Drawable thumb) {
    }

    /**
     * Sets the thumb visibility.
     */
    public void setThumbVisible(boolean visible) {
        // Only a real change rebuilds or removes the thumb.
        if(this.thumbVisible != visible) {
            this.thumbVisible = visible;
            initThumb();
        }
    }

    /**
     * Enables or disables touch interaction.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * The custom gesture listener.
     */
    public interface OnThumbGestureListener extends View.OnClickListener, View.OnLongClickListener {
    }
}
