package com.norbetro.discover.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbetro.discover.R;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;
import com.norbetro.discover.services.MediaService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private Activity activity;
    private ServiceController<MediaService> service;
    private int startId;

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void firstRunTourFollowsThePlayerPagesSpotlightsArtworkSaveAndShareAndEndsWithTheBanner() {
        ActivityController<? extends Activity> controller = Launch.launchController();
        activity = controller.get();
        RecyclerView genres = activity.findViewById(R.id.genres_recycler);
        Launch.runUntil(() -> genres.getChildCount() > 0, 10000);
        tap(genres, genres.getChildAt(0));
        activity.findViewById(R.id.btnPlay).performClick();
        // From here the clock moves only by the frames settle() draws.
        ShadowChoreographer.setPaused(true);
        settle(4000);
        assertTrue(seen().toString(), seen().contains("Swipe for the next song"));
        assertFalse(seen().contains("Tap the artwork"));

        View pager = activity.findViewById(R.id.playerviewpager);
        swipe(pager, true);
        settle(2000);
        swipe(pager, false);
        settle(3000);
        assertTrue(seen().toString(), seen().contains("Tap the artwork"));

        shown(activity.getWindow().getDecorView(), R.id.imgArtist).performClick();
        settle(2000);
        activity.onBackPressed();
        settle(3000);
        assertTrue(seen().toString(), seen().contains("Save songs you like"));

        tapOn(activity.findViewById(R.id.btnSaveTemplate));
        settle(3000);
        assertTrue(seen().toString(), seen().contains("Share a song"));

        tapOn(activity.findViewById(R.id.btnShareTemplate));
        settle(3000);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(seen().contains("\u2304"));

        // Back from the share sheet: the completion banner, then the player can collapse again.
        controller.pause().resume();
        settle(1000);
        assertTrue(seen().toString(), seen().contains("Tour complete"));
        settle(5000);
        assertTrue(seen().toString(), seen().contains("\u2304"));
    }

    /** Draws frames 16 ms apart, hands the player commands to the service and lets background work run. */
    private void settle(long millis) {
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
    private List<String> seen() {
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

    private static List<View> all(View view, List<View> found) {
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static View shown(View root, int id) {
        for (View view : all(root, new ArrayList<>())) {
            if (view.getId() == id && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("not shown: " + id);
    }

    private void tapOn(View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        touch(activity.getWindow().getDecorView(), at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f,
                at[0] + target.getWidth() / 2f);
    }

    private static void tap(View parent, View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        touch(parent, x, child.getTop() + child.getHeight() / 2f, x);
    }

    private static void swipe(View pager, boolean toNext) {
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
