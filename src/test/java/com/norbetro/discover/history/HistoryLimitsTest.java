/*
 * Fills the history tables directly through DatabaseHelper's database, then reads them back
 * through PlayHistoryLoader and ListenedPlaylists. It compares the ids in order, so it checks the
 * loaders' limits and ordering without any screen or network.
 */
package com.norbetro.discover.history;

import android.database.sqlite.SQLiteDatabase;

import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.playlist.ListenedPlaylists;
import com.norbetro.discover.content.playlist.PlayHistoryLoader;
import com.norbetro.discover.content.playlist.PlaylistData;
import com.norbetro.discover.util.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** J19's rules: the history keeps the ten songs and five playlists played last, newest first. */
@RunWith(RobolectricTestRunner.class)
public class HistoryLimitsTest {

    @Test
    public void tenSongsAndFivePlaylistsWithSongsNewestFirst() {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.execSQL("insert into artists(id, name) values (1, 'Band')");
        // Inserts twelve songs, each listened at 1000 * i, so song 12 is the newest and there are
        // two more songs than the limit.
        for (int i = 1; i <= 12; i++) {
            db.execSQL("insert into songs(song_id, artist_id, song_name) values (?, 1, ?)", new Object[] {i, "Song " + i});
            db.execSQL("insert into listened_songs(song_id, created_at) values (?, ?)", new Object[] {i, 1000 * i});
        }
        for (int i = 1; i <= 7; i++) {
            // playlist 7 is the newest but has no songs
            db.execSQL("insert into playlists(playlist_id, name, song_count) values (?, ?, ?)", new Object[] {"p" + i, "List " + i, i == 7 ? 0 : 3});
            db.execSQL("insert into listened_playlists(playlist_id, created_at) values (?, ?)", new Object[] {"p" + i, 1000 * i});
        }

        List<Integer> songs = new ArrayList<>();
        for (Object entry : new PlayHistoryLoader().getEntries()) {
            songs.add(((PlaylistEntryData) entry).songId);
        }
        // The newest ten of twelve run from 12 down to 3; songs 1 and 2 drop out.
        assertEquals(Arrays.asList(12, 11, 10, 9, 8, 7, 6, 5, 4, 3), songs);

        List<String> playlists = new ArrayList<>();
        for (PlaylistData playlist : new ListenedPlaylists().getAllPlaylists()) {
            playlists.add(playlist.getPlaylistId());
        }
        // p7 is left out because of its zero song count, so the five newest of the rest are p6 to
        // p2 and p1 drops out.
        assertEquals(Arrays.asList("p6", "p5", "p4", "p3", "p2"), playlists);
    }
}
