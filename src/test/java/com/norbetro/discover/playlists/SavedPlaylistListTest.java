/*
 * Checks that PlaylistListCache reads the playlists table each time it is asked. The test makes
 * one read on an empty table, inserts four rows directly through DatabaseHelper, and reads again.
 * Only saved playlists with songs should come back, ordered by name.
 */
package com.norbetro.discover.playlists;

import com.norbetro.discover.content.playlist.PlaylistData;
import com.norbetro.discover.content.playlist.PlaylistListCache;
import com.norbetro.discover.util.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** J17's rule: the playlists screen lists the saved playlists with songs, by name, as stored now. */
@RunWith(RobolectricTestRunner.class)
public class SavedPlaylistListTest {

    @Test
    public void savedPlaylistsWithSongsByNameIncludingThoseStoredAfterAnEarlierRead() {
        PlaylistListCache saved = new PlaylistListCache();
        // This read happens before the inserts, so the later read proves that rows stored after an
        // earlier read are still found.
        assertEquals(0, saved.getAllPlaylists().size());

        // The columns are playlist_id, name, song_count and saved_at. playlist_2 has no saved_at
        // and playlist_3 has no songs, so both are expected to be left out.
        Object[][] rows = {
            {"playlist_1", "road trip", 4, 1L}, {"collection_7", "Fresh Rock", 4, 1L},
            {"playlist_2", "Late Night", 4, null}, {"playlist_3", "Empty", 0, 1L}};
        for (Object[] row : rows) {
            DatabaseHelper.getDatabase().execSQL(
                    "insert into playlists(playlist_id, name, song_count, saved_at) values (?, ?, ?, ?)", row);
        }

        List<String> ids = new ArrayList<>();
        for (PlaylistData playlist : saved.getAllPlaylists()) {
            ids.add(playlist.getPlaylistId());
        }
        // The expected order follows the names, so Fresh Rock comes before road trip whatever
        // order the rows were inserted in.
        assertEquals(Arrays.asList("collection_7", "playlist_1"), ids);
    }
}
