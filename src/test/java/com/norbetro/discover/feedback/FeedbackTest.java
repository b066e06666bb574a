/*
 * Plays songs end to end to check the feedback prompt. The install is three days old and the tour
 * is marked seen. Saving a second song and swiping to the next track shows the prompt. Two
 * positive answers open the store listing, and the prompt does not come back. Screen helpers drive
 * the clock, taps, swipes and visible text; takeClock runs once after launch, before the settle
 * calls that advance time.
 */
package com.norbetro.discover.feedback;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.R;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static com.norbetro.discover.host.Screen.seen;
import static com.norbetro.discover.host.Screen.settle;
import static com.norbetro.discover.host.Screen.swipe;
import static com.norbetro.discover.host.Screen.tap;
import static com.norbetro.discover.host.Screen.takeClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void afterTwoDaysAndTwoSavedSongsThePromptAsksAndYesLeadsToTheStoreOnce() {
        // Installed three days ago; the tour was seen then.
        ApplicationController.getAppPrefs().edit().putBoolean("ONBOARDING_VIEWED", true).commit();
        PackageInfo info = shadowOf(ApplicationController.getAppContext().getPackageManager())
                .getInternalMutablePackageInfo(ApplicationController.getAppContext().getPackageName());
        // Three days back clears the two-day condition; both install times are set alike.
        info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3);
        Activity activity = Launch.launch();
        takeClock();
        RecyclerView genres = activity.findViewById(R.id.genres_recycler);
        settle(activity, 1000);
        // Taps the first genre before pressing Play.
        tap(genres, genres.getChildAt(0));
        activity.findViewById(R.id.btnPlay).performClick();
        // Gives the player 4000 ms to start and show its pager.
        settle(activity, 4000);

        ViewPager pager = activity.findViewById(R.id.playerviewpager);
        // First save, one below the two-song threshold, so the swipe after it shows no prompt.
        current(pager).findViewById(R.id.btnSave).performClick();
        swipe(pager, true);
        settle(activity, 4000);
        assertFalse(seen(activity).contains("Enjoying the app?"));

        current(pager).findViewById(R.id.btnSave).performClick();
        swipe(pager, true);
        settle(activity, 4000);
        // The second save reaches the threshold, so the prompt appears after the swipe; the seen
        // texts serve as the failure message.
        assertTrue(seen(activity).toString(), seen(activity).contains("Enjoying the app?"));

        activity.findViewById(R.id.feedbackAnswerPositive).performClick();
        settle(activity, 1000);
        assertTrue(seen(activity).toString(), seen(activity).contains("That's great! Would you mind taking a minute to rate it then?"));
        // The second positive answer starts a market intent for this package's listing.
        activity.findViewById(R.id.feedbackAnswerPositive).performClick();
        settle(activity, 1000);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.norbetro.discover", store.getDataString());

        // Swiping back after answering brings no prompt again.
        swipe(pager, false);
        settle(activity, 4000);
        assertFalse(seen(activity).contains("Enjoying the app?"));
    }

    /** The page the pager shows. */
    private static View current(ViewPager pager) {
        // The page shown is the child whose left edge equals the pager's scroll offset; if none
        // matches, as mid-scroll, it throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }
}
