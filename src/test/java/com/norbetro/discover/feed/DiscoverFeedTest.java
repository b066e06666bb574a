package com.norbetro.discover.feed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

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

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void feedRowsPlayTheirSongsAndOpenTheirListsAndPlaylists() {
        Launch.launchController().pause().stop().destroy();
        Activity activity = Launch.launch();
        PlaylistManager player = ((MainActivity) activity).getPlayerModel();
        RecyclerView feed = activity.findViewById(R.id.discover_feed_recycler);
        RecyclerTaps.advanceUntil(() -> feed.getAdapter().getItemCount() == 16, 10000);

        // Rows: spotlight, playlists header and row, trending header, 5 trending songs and a footer,
        // new songs header, 5 new songs. A swipe of the spotlight pager comes first: the row taps
        // after it still play.
        RecyclerTaps.swipeLeft(feed, 0);
        RecyclerTaps.tap(feed, 5);
        assertEquals("trending_songs_playlist", player.getPlaylistId());
        assertEquals("Paper Planes", player.getCurrentTrack().getEntry().songName);
        RecyclerTaps.tap(feed, 12);
        assertEquals("new_finds_playlist", player.getPlaylistId());
        assertEquals(1, player.getCurrentIndex());

        // The feed holds 5 of the 6 trending songs; its footer opens them all. The last two were
        // stored in one millisecond at times, so either may be the one the feed leaves out.
        List<String> lastTwo = Arrays.asList("Kitchen Song", "Static Lines");
        assertFalse(texts(activity).containsAll(lastTwo));
        RecyclerTaps.tap(feed, 9);
        RecyclerTaps.advanceUntil(() -> texts(activity).containsAll(lastTwo), 10000);
        activity.onBackPressed();

        ((RecyclerView) activity.findViewById(R.id.discover_feed_recycler)).scrollToPosition(0);
        RecyclerTaps.advanceUntil(() -> activity.findViewById(R.id.imgFeature) != null, 5000);
        activity.findViewById(R.id.imgFeature).performClick();
        RecyclerTaps.advanceUntil(() -> texts(activity).contains("by Tunecrate Editors") && texts(activity).contains("Staff Mix"), 10000);
        activity.onBackPressed();
        RecyclerTaps.advanceUntil(() -> activity.findViewById(R.id.playlists_recycler) != null, 5000);
        RecyclerTaps.tap(activity.findViewById(R.id.playlists_recycler), 1);
        RecyclerTaps.advanceUntil(() -> texts(activity).contains("Summer Letters"), 10000);
        assertEquals(1, ApiStandIn.requests("/collections/8").size());
    }

    private static List<String> texts(Activity activity) {
        return Launch.visibleTexts(activity.getWindow().getDecorView());
    }
}
