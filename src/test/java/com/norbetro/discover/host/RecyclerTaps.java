package com.norbetro.discover.host;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Taps list rows the way a finger does (the app's lists read taps from touch events, not clicks)
 * and lets the main looper's clock run, for delayed steps such as fades and posted screens.
 */
public final class RecyclerTaps {

    private RecyclerTaps() {
    }

    /** Scrolls the row into view and taps its centre; then lets more than a double-tap timeout pass. */
    public static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /** Drags a finger from the row's centre leftwards over half the list's width, in steps. */
    public static void swipeLeft(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x - step * list.getWidth() / 20f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, x - list.getWidth() / 2f, y, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /** Like Launch.runUntil, but the main looper's clock moves on 100 ms a step. */
    public static void advanceUntil(Launch.Condition condition, long timeoutMillis) {
        Launch.runUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.holds();
        }, timeoutMillis);
    }
}
