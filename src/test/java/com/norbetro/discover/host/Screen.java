package com.norbetro.discover.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbetro.discover.services.MediaService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user's hands and eyes on a running activity, with the clock under the test's control: after
 * {@link #takeClock()} time moves only by the frames {@link #settle} draws (16 ms each), the
 * player's commands reach MediaService as the system would deliver them, and background work
 * gets real time between frames.
 */
public final class Screen {
    private static ServiceController<MediaService> service;
    private static int startId;

    private Screen() {
    }

    /** Stops Robolectric from moving the clock on each requested frame. */
    public static void takeClock() {
        ShadowChoreographer.setPaused(true);
    }

    public static void settle(Activity activity, long millis) {
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < millis / 16; frame++) {
            Intent command;
            while ((command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (service == null) {
                    service = Robolectric.buildService(MediaService.class, command).create();
                }
                service.withIntent(command).startCommand(0, ++startId);
            }
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(new Canvas(bitmap));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts on screen that are not faded out. */
    public static List<String> seen(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View view : all(activity.getWindow().getDecorView(), new ArrayList<>())) {
            float alpha = 1;
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                alpha *= v.getAlpha();
            }
            if (view instanceof TextView && view.isShown() && alpha > 0.01f) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The first view with the id that is shown. */
    public static View shown(Activity activity, int id) {
        for (View view : all(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (view.getId() == id && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private static List<View> all(View view, List<View> found) {
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** A tap on the window where the target lies, whatever lies over it. */
    public static void tapOn(Activity activity, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        touch(activity.getWindow().getDecorView(), x, at[1] + target.getHeight() / 2f, x);
    }

    /** A tap on a child, dispatched through its parent (e.g. a list row). */
    public static void tap(View parent, View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        touch(parent, x, child.getTop() + child.getHeight() / 2f, x);
    }

    public static void swipe(View pager, boolean toNext) {
        float from = pager.getWidth() * (toNext ? 0.8f : 0.2f);
        touch(pager, from, pager.getHeight() / 2f, pager.getWidth() - from);
    }

    /** Down at (x, y), moves to (toX, y) in five steps, up. */
    private static void touch(View view, float x, float y, float toX) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5 && toX != x; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
