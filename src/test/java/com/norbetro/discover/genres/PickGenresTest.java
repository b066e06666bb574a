package com.norbetro.discover.genres;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norbetro.discover.R;
import com.norbetro.discover.activities.MainActivity;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;
import com.norbetro.discover.host.RecyclerTaps;
import com.urbanairship.s;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PickGenresTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void pickedGenresPlayTheirMixTagThePushChannelAndLeadToTheirFeed() {
        Activity activity = Launch.launch();
        RecyclerView genres = activity.findViewById(R.id.genres_recycler);
        View play = activity.findViewById(R.id.btnPlay);
        // Five genre rows must be bound before any tap; with nothing picked the play button is
        // disabled.
        RecyclerTaps.advanceUntil(() -> genres.getChildCount() == 5, 10000);
        assertFalse(play.isEnabled());

        RecyclerTaps.tap(genres, 0);
        RecyclerTaps.tap(genres, 2);
        // Each tap waits past the double-tap timeout, so this second tap on row 2 toggles it back
        // off instead of counting as a double tap; only row 0 stays picked.
        RecyclerTaps.tap(genres, 2);
        assertEquals(View.VISIBLE, mark(genres, 0));
        assertEquals(View.INVISIBLE, mark(genres, 2));
        assertTrue(play.isEnabled());

        play.performClick();
        RecyclerTaps.advanceUntil(() -> Launch.visibleTexts(activity.getWindow().getDecorView()).contains("Fresh Rock"), 20000);
        // Row 0 is Rock, so the first sequence request carries Rock as its only genre.
        assertEquals("Rock", ApiStandIn.requests("/discovery/sequence").get(0).getAsJsonObject("params").get("genres").getAsString());
        List<JsonObject> feeds = ApiStandIn.requests("/discovery/feed");
        // Takes the newest feed request, whatever earlier ones were made.
        assertEquals("Rock", feeds.get(feeds.size() - 1).getAsJsonObject("params").get("genres").getAsString());
        assertEquals("discover_songs_playlist", ((MainActivity) activity).getPlayerModel().getPlaylistId());
        assertEquals("Open Road", ((MainActivity) activity).getPlayerModel().getCurrentTrack().getEntry().songName);
        // The feed of a genre that was not picked must not appear.
        assertFalse(Launch.visibleTexts(activity.getWindow().getDecorView()).contains("Pop Picks"));
        assertEquals(Collections.singleton("picked_rock"), s.a().o().j());

        // Picked again from the drawer the same day: the stored genres, as picked, not fetched again.
        ((ListView) activity.findViewById(R.id.lstMenuOptions)).performItemClick(null, 1, 1);
        // Looks the recycler up afresh on each pass, since it is null until the picker is back on
        // screen.
        RecyclerTaps.advanceUntil(() -> activity.findViewById(R.id.genres_recycler) != null
                && ((RecyclerView) activity.findViewById(R.id.genres_recycler)).getChildCount() == 5, 10000);
        // Row 0 is still marked, from the stored picks.
        assertEquals(View.VISIBLE, mark(activity.findViewById(R.id.genres_recycler), 0));
        assertEquals(1, ApiStandIn.requests("/discovery/genres").size());
    }

    /**
     * Reads a row's selection mark through the layout manager, so the row must be laid out;
     * findViewByPosition gives null for a row off screen, and the chained call would then throw.
     */
    private static int mark(RecyclerView genres, int position) {
        return genres.getLayoutManager().findViewByPosition(position).findViewById(R.id.vwSelectionMark).getVisibility();
    }
}
