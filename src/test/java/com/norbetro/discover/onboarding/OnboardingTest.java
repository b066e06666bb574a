/*
 * Walks a first run of the app through the whole onboarding tour. The test launches, picks the
 * first genre, plays, and then expects one hint after each user action: a swipe away and back, an
 * artwork tap, a save and a share. Each hint is asserted only after the action before it, and
 * settle gives the screen time to change between steps, so the order of actions is what the tour
 * is checked against. Coming back from the share sheet should then show a completion banner, after
 * which a marker string appears again.
 */
package com.norbetro.discover.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norbetro.discover.R;
import com.norbetro.discover.activities.MainActivity;
import com.norbetro.discover.content.model.SavedSong;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.norbetro.discover.host.Screen.seen;
import static com.norbetro.discover.host.Screen.settle;
import static com.norbetro.discover.host.Screen.shown;
import static com.norbetro.discover.host.Screen.swipe;
import static com.norbetro.discover.host.Screen.tap;
import static com.norbetro.discover.host.Screen.tapOn;
import static com.norbetro.discover.host.Screen.takeClock;
import static com.norbetro.discover.host.UserSteps.playerPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Before
    public void setUp() {
        // Resets ApiStandIn so each test starts from the same recorded state.
        ApiStandIn.reset();
    }

    @Test
    public void firstRunTourFollowsThePlayerPagesSpotlightsArtworkSaveAndShareAndEndsWithTheBanner() {
        ActivityController<? extends Activity> controller = Launch.launchController();
        Activity activity = controller.get();
        RecyclerView genres = activity.findViewById(R.id.genres_recycler);
        // Waits up to 10000 ms for the genre list to bind a row, since the tap needs child 0 to
        // exist.
        Launch.runUntil(() -> genres.getChildCount() > 0, 10000);
        tap(genres, genres.getChildAt(0));
        activity.findViewById(R.id.btnPlay).performClick();
        takeClock();
        // The first hint must be the swipe hint. The artwork hint must not show yet, because it is
        // only expected after a swipe forward and back.
        settle(activity, 4000);
        assertTrue(seen(activity).toString(), seen(activity).contains("Swipe for the next song"));
        assertFalse(seen(activity).contains("Tap the artwork"));

        View pager = activity.findViewById(R.id.playerviewpager);
        // Swipes forward and then back, returning to the first song, and only then expects the
        // artwork hint.
        swipe(pager, true);
        settle(activity, 2000);
        swipe(pager, false);
        settle(activity, 3000);
        assertTrue(seen(activity).toString(), seen(activity).contains("Tap the artwork"));

        // Each tap lands where the user sees the lit view, through the spotlight over it.
        tapOn(activity, playerPage(activity).findViewById(R.id.imgArtist));
        settle(activity, 2000);
        // Tapping the artwork must open the view with id webPage. Back then returns to the player,
        // where the save hint is expected next.
        assertTrue(shown(activity, R.id.webPage) != null);
        activity.onBackPressed();
        settle(activity, 3000);
        assertTrue(seen(activity).toString(), seen(activity).contains("Save songs you like"));

        tapOn(activity, playerPage(activity).findViewById(R.id.btnSave));
        settle(activity, 3000);
        // The save tap must really save the current track, not just move the tour on.
        assertTrue(SavedSong.isSaved(((MainActivity) activity).getPlayerModel().getCurrentTrack().getEntryId()));
        assertTrue(seen(activity).toString(), seen(activity).contains("Share a song"));

        tapOn(activity, playerPage(activity).findViewById(R.id.btnShare));
        settle(activity, 3000);
        // Sharing must start a chooser, and the marker string must be absent at this point.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(seen(activity).contains("\u2304"));

        // Back from the share sheet: the completion banner, then the player can collapse again.
        controller.pause().resume();
        settle(activity, 1000);
        assertTrue(seen(activity).toString(), seen(activity).contains("Tour complete"));
        // After another 5000 ms the banner has had its time, and the marker string is expected
        // again.
        settle(activity, 5000);
        assertTrue(seen(activity).toString(), seen(activity).contains("\u2304"));
    }
}
