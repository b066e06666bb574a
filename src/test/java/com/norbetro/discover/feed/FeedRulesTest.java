/*
 * Checks three feed rules without a server. The first is FeedAdapter's row layout, built from
 * playlists, featured playlists and song lists. The second is when DiscoverPresenter.onStop asks
 * FeedSyncer to refresh, judged by the last refresh time, the selected genres and the playlist
 * playing. The third is how ImageUtils normalizes an image URI. refreshes builds a presenter
 * around a syncer and player whose overrides only record or report, so no network or playback is
 * involved.
 */
package com.norbetro.discover.feed;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.R;
import com.norbetro.discover.content.model.Genre;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.playlist.PlaylistData;
import com.norbetro.discover.manager.FeedSyncer;
import com.norbetro.discover.media.PlaylistManager;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.presenter.DiscoverPresenter;
import com.norbetro.discover.util.ImageUtils;
import com.norbetro.discover.view.adapter.FeedAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {

    @Test
    public void theFeedIsOneSpotlightRowThePlaylistsRowAndTwoSongSectionsOfAtMostFive() {
        FeedAdapter adapter = new FeedAdapter();
        // This list feeds the spotlight row, which stays first even after the featured list is
        // emptied below.
        adapter.setPlaylists(Collections.singletonList(PlaylistData.create("12", null, 5, "Staff Mix", null, null, null)));
        adapter.setFeaturedPlaylists(Arrays.asList(PlaylistData.create("7", null, 4, "Fresh Rock", null, null, null),
                PlaylistData.create("8", null, 3, "Pop Picks", null, null, null)));
        // Seven trending entries, of which only five become rows, followed by a footer; one new
        // song gives one row.
        adapter.setTrendingSongs(entries(7));
        adapter.setNewSongs(entries(1));

        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        // 3 spotlight, 1 header, 4 playlists row, 5 trending song, 2 footer, 6 new song
        assertEquals(Arrays.asList(3, 1, 4, 1, 5, 5, 5, 5, 5, 2, 1, 6), types);
        // Headers sit at positions 1, 3 and 10: after the spotlight, after the playlists row, and
        // after five trending rows and the footer at 4 to 9.
        assertEquals(Arrays.asList("Playlists", "Trending Songs", "New Songs"),
                Arrays.asList(header(adapter, 1), header(adapter, 3), header(adapter, 10)));

        // With no featured playlists, the trending section follows the spotlight row.
        adapter.setFeaturedPlaylists(Collections.<PlaylistData>emptyList());
        types.clear();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        // Without featured playlists the Playlists header and its row both go, shifting everything
        // after the spotlight up by two.
        assertEquals(Arrays.asList(3, 1, 5, 5, 5, 5, 5, 2, 1, 6), types);
        assertEquals("Trending Songs", header(adapter, 1));
    }

    @Test
    public void theFeedRefreshesWhenDueOrWhenTheGenresChangeButNotWhileAFeedListPlays() {
        Genre.replaceAll(Arrays.asList("Rock", "Jazz"));
        Genre.saveSelectedNames(new ArrayList<>(Collections.singletonList("Rock")));
        // No refresh has been recorded yet, so stopping triggers one.
        assertEquals(true, refreshes(null));

        ApplicationController.markFeedRefreshed();
        // Records the genres used, matching the current selection, so nothing has changed.
        ApplicationController.saveLastFeedGenres(new HashSet<>(Collections.singletonList("Rock")));
        assertEquals(false, refreshes(null));
        refreshedHoursAgo(23);
        // 23 hours since the last refresh is not yet due.
        assertEquals(false, refreshes("discover_songs_playlist"));
        refreshedHoursAgo(24);
        // At 24 hours the refresh is due, and playing the discover songs playlist does not block
        // it.
        assertEquals(true, refreshes("discover_songs_playlist"));
        // Playing either of the feed's own lists suppresses a refresh even when it is due.
        assertEquals(false, refreshes("trending_songs_playlist"));
        assertEquals(false, refreshes("new_finds_playlist"));

        ApplicationController.markFeedRefreshed();
        // Just refreshed, but the selection now differs from the saved genres, so it refreshes
        // again.
        Genre.saveSelectedNames(new ArrayList<>(Arrays.asList("Rock", "Jazz")));
        assertEquals(true, refreshes(null));
    }

    @Test
    public void feedImagesAreFetchedFromTheirOwnHostAndPort() {
        // The doubled slash after the port collapses to one and the fragment is dropped.
        assertEquals("http://localhost:8765/img/playlist_12.png",
                ImageUtils.normalizeUri("http://localhost:8765//img/playlist_12.png#x").toString());
    }

    private static boolean refreshes(String playing) {
        boolean[] refreshed = {false};
        // Overrides refreshFeed to record that it was reached instead of syncing anything.
        FeedSyncer syncer = new FeedSyncer(null) {
            @Override
            public f.b_2<Boolean> refreshFeed() {
                refreshed[0] = true;
                return f.b_2.b(true);
            }
        };
        // Reports playing as the current playlist id; null stands for nothing playing.
        PlaylistManager player = new PlaylistManager(null, null) {
            @Override
            public String getPlaylistId() {
                return playing;
            }
        };
        // onStop makes the decision; the returned flag only reports whether refreshFeed was
        // reached.
        new DiscoverPresenter(new NavigationPresenter(), player, null, syncer).onStop();
        return refreshed[0];
    }

    private static void refreshedHoursAgo(int hours) {
        // Backdates the stored refresh time by the given hours; commit writes at once, so the next
        // onStop reads it.
        ApplicationController.getAppPrefs().edit()
                .putLong("PREF_FEED_REFRESHED_AT", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hours)).commit();
    }

    private static List<PlaylistEntryData> entries(int count) {
        List<PlaylistEntryData> entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Empty entries suffice, since only the count affects the layout.
            entries.add(new PlaylistEntryData());
        }
        return entries;
    }

    private static String header(FeedAdapter adapter, int position) {
        // View type 1 is the header type, per the layout assertions; binding it at a header
        // position fills header_text.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 1);
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.header_text)).getText().toString();
    }
}
