/*
 * Exercises DatabaseMaintenance and Playlist3 against the app database, filled with rows inserted
 * by SQL. It covers pruning old listened playlists and playlists nothing uses, and removing songs
 * the server dropped with their dependent rows and artists. It also covers unsaving playlists the
 * server no longer lists. In both cleanup tests cleanupAndListSongIds runs before
 * deleteUnusedSongs. The playlist helper gives every playlist one namedplaylist_songs row, so a
 * removed playlist shows in both counts.
 */
package com.norbetro.discover.content;

import android.database.sqlite.SQLiteDatabase;

import com.norbetro.discover.content.model.Playlist3;
import com.norbetro.discover.content.schema.DatabaseMaintenance;
import com.norbetro.discover.util.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseCleanupRulesTest {

    @Test
    public void cleanupKeepsTheTenLatestListenedPlaylistsAndPlaylistsStillInUse() {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        for (int i = 1; i <= 12; i++) {
            // created_at equals i, so p1 and p2 are the two oldest of twelve, the only listened
            // entries outside the newest ten.
            db.execSQL("insert into listened_playlists(playlist_id, created_at) values (?, ?)", new Object[]{"p" + i, i});
            playlist(db, "p" + i, null);
        }
        // Kept because saved_at is set, though it was never listened to.
        playlist(db, "saved", 5L);
        playlist(db, "feed", null);
        // Kept because the feed still lists it.
        db.execSQL("insert into feed_playlists(playlist_id) values ('feed')");
        // Neither listened, saved nor in the feed, so cleanup must remove it.
        playlist(db, "stray", null);

        DatabaseMaintenance.cleanupAndListSongIds();
        // An empty list of dropped songs, so only the playlist pruning shows in the counts.
        DatabaseMaintenance.deleteUnusedSongs(new ArrayList<Integer>());

        assertEquals(10, DatabaseHelper.count("select count(*) from listened_playlists where created_at >= 3"));
        assertEquals(10, DatabaseHelper.count("select count(*) from listened_playlists"));
        // Worked count: 12 listened plus saved, feed and stray make 15 playlists; removing p1, p2
        // and stray leaves 12, and the entry count drops the same way.
        assertEquals(12, DatabaseHelper.count("select count(*) from playlists"));
        assertEquals(12, DatabaseHelper.count("select count(*) from namedplaylist_songs"));
        assertEquals(0, DatabaseHelper.count("select count(*) from playlists where playlist_id in ('p1', 'p2', 'stray')"));
    }

    @Test
    public void songsTheServerNoLongerHasLeaveEveryTableWithTheirArtists() {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        List<Integer> gone = new ArrayList<>();
        for (int id = 1; id <= 120; id++) {
            db.execSQL("insert into artists(id, name) values (?, 'a')", new Object[]{1000 + id});
            db.execSQL("insert into songs(song_id, artist_id, song_name) values (?, ?, 's')", new Object[]{id, 1000 + id});
            db.execSQL("insert into saved_songs(song_id, created_at) values (?, 1)", new Object[]{id});
            // Every id except 7 is reported as gone, 119 in all.
            if (id != 7) {
                gone.add(id);
            }
        }
        // Song 8 is trending but gone, so its trending row must go too, while 7 stays.
        db.execSQL("insert into trending_songs(song_id) values (8), (7)");

        DatabaseMaintenance.cleanupAndListSongIds();
        assertTrue(DatabaseMaintenance.deleteUnusedSongs(gone));

        assertEquals(1, DatabaseHelper.count("select count(*) from songs where song_id = 7"));
        assertEquals(1, DatabaseHelper.count("select count(*) from songs"));
        assertEquals(1, DatabaseHelper.count("select count(*) from saved_songs"));
        assertEquals(1, DatabaseHelper.count("select count(*) from trending_songs"));
        // Artists left without songs are removed, leaving only artist 1007.
        assertEquals(1, DatabaseHelper.count("select count(*) from artists"));
    }

    @Test
    public void playlistsTheServerStillListsAsSavedStaySavedHoweverManyThereAre() {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        List<String> kept = new ArrayList<>();
        // Sixty saved playlists, of which the server still lists p1 to p55.
        for (int i = 1; i <= 60; i++) {
            playlist(db, "p" + i, 5L);
            if (i <= 55) {
                kept.add("p" + i);
            }
        }

        assertTrue(Playlist3.unsaveAllExcept(kept));

        assertEquals(55, DatabaseHelper.count("select count(*) from playlists where saved_at is not null"));
        // Checks both ends of the dropped range, p56 and p60.
        assertEquals(0, DatabaseHelper.count("select count(*) from playlists where saved_at is not null and playlist_id in ('p56', 'p60')"));
    }

    /**
     * Inserts a playlist and one entry for song 1 at position 0; a null savedAt marks it as not
     * saved.
     */
    private static void playlist(SQLiteDatabase db, String id, Long savedAt) {
        db.execSQL("insert into playlists(playlist_id, name, saved_at) values (?, ?, ?)", new Object[]{id, id, savedAt});
        db.execSQL("insert into namedplaylist_songs(position, playlist_id, song_id) values (0, ?, 1)", new Object[]{id});
    }
}
