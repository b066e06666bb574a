/*
 * Checks that the genre-mix tour shows only once. On a relaunch the tour appears with its prompt
 * and its dismiss button hides it. The discovery button then starts the discover playlist from one
 * sequence request at its first track, and a later launch keeps the tour hidden. Each wait goes
 * through RecyclerTaps.advanceUntil, whose timeouts count real milliseconds while the looper's
 * clock moves 100 ms per pass.
 */
package com.norbetro.discover.genres;

import android.app.Activity;
import android.view.View;

import com.norbetro.discover.R;
import com.norbetro.discover.activities.MainActivity;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;
import com.norbetro.discover.host.RecyclerTaps;
import com.norbetro.discover.media.PlaylistManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GenreMixTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void theFirstFeedToursTheGenreMixButtonWhichStartsTheDiscoverStream() {
        Launch.launchController().pause().stop().destroy();
        ActivityController<? extends Activity> controller = Launch.launchController();
        Activity activity = controller.get();
        View gotIt = activity.findViewById(R.id.btnGenresGotIt);
        // advanceUntil moves the looper's clock as well as idling it, so posted or faded steps
        // that bring the button in can run.
        RecyclerTaps.advanceUntil(() -> gotIt.getVisibility() == View.VISIBLE, 5000);
        assertTrue(Launch.visibleTexts(activity.getWindow().getDecorView()).contains("Pick genres for your mix"));
        gotIt.performClick();
        RecyclerTaps.advanceUntil(() -> gotIt.getVisibility() == View.GONE, 5000);

        PlaylistManager player = ((MainActivity) activity).getPlayerModel();
        activity.findViewById(R.id.btn_discovery_mode).performClick();
        // Exactly one sequence request must start the stream, and playback must begin at index 0.
        RecyclerTaps.advanceUntil(() -> "discover_songs_playlist".equals(player.getPlaylistId()), 10000);
        assertEquals(1, ApiStandIn.requests("/discovery/sequence").size());
        assertEquals(0, player.getCurrentIndex());

        controller.pause().stop().destroy();
        Activity later = Launch.launch();
        RecyclerTaps.advanceUntil(() -> Launch.visibleTexts(later.getWindow().getDecorView()).contains("Trending Songs"), 5000);
        // Runs one more second of looper time after the feed shows, so a tour posted late would
        // already be visible before the GONE check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, later.findViewById(R.id.btnGenresGotIt).getVisibility());
    }
}
