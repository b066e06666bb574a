package com.norbetro.discover.media;

import android.app.Activity;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.norbetro.discover.R;
import com.norbetro.discover.host.Device;
import com.norbetro.discover.host.Launch;
import com.norbetro.discover.services.MediaService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** What the playback tests' listener does: touches, swipes, and starting a trending song. */
final class Listener {

    private Listener() {
    }

    /**
     * A returning listener (genres picked on a first run, the tours seen) starts the app and taps
     * the trending song with the given name in the feed; returns once it plays.
     */
    static Activity playTrendingSong(String name) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("ONBOARDING_VIEWED", true).putBoolean("PREF_GENRES_TOUR_SEEN", true).commit();
        Launch.launchController().pause().stop().destroy();
        Activity activity = Launch.launch();
        Device.framesByClock();
        Device.pass(1000);
        RecyclerView feed = activity.findViewById(R.id.discover_feed_recycler);
        feed.scrollBy(0, 450);
        Device.pass(250);
        tap(activity, row(feed, name));
        Device.runUntil(() -> service() != null && service().getPlaybackState().isCurrent(16), 10000);
        return activity;
    }

    static MediaService service() {
        return Device.service(MediaService.class);
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Launch.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not on screen");
    }

    /** The texts on the page a pager stands on. */
    static List<String> currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return Launch.visibleTexts(pager.getChildAt(i));
            }
        }
        throw new AssertionError("no page at " + pager.getScrollX());
    }

    /** A finger down and up on the middle of the view. */
    static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(activity, down, down, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, down, down + 50, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper();
    }

    /** A finger drawn across the middle of the view by the given share of its width (negative: leftwards). */
    static void swipe(Activity activity, View view, float share) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        float dx = view.getWidth() * share / 10;
        long down = SystemClock.uptimeMillis();
        touch(activity, down, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(activity, down, down + i * 10, MotionEvent.ACTION_MOVE, x + dx * i, y);
        }
        touch(activity, down, down + 110, MotionEvent.ACTION_UP, x + dx * 10, y);
        ShadowLooper.idleMainLooper();
    }

    /**
     * A finger put down on the view at the given share of its width, held for the given time, then
     * drawn to the other share and lifted.
     */
    static void drag(Activity activity, View view, float fromShare, long holdMillis, float toShare) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        float from = at[0] + view.getWidth() * fromShare;
        float step = view.getWidth() * (toShare - fromShare) / 10;
        long down = SystemClock.uptimeMillis();
        touch(activity, down, down, MotionEvent.ACTION_DOWN, from, y);
        Device.pass(holdMillis);
        long time = SystemClock.uptimeMillis();
        for (int i = 1; i <= 10; i++) {
            touch(activity, down, time + i * 10, MotionEvent.ACTION_MOVE, from + step * i, y);
        }
        touch(activity, down, time + 110, MotionEvent.ACTION_UP, from + step * 10, y);
        ShadowLooper.idleMainLooper();
    }

    private static void touch(Activity activity, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }
}
