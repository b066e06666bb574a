package com.norbetro.discover.manager;

import android.database.sqlite.SQLiteDatabase;

import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.model.SavedSong;
import com.norbetro.discover.paging.PagedSongList;
import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.util.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * J15's rule for a logged-in listener's saved songs: the server's list decides which stay (a song
 * unsaved elsewhere leaves the device), and the screen gets them all as one page.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedSongsSyncTest {

    @Test
    @SuppressWarnings("unchecked")
    public void songsTheServerNoLongerListsAreDroppedAndTheRestMakeOnePage() {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.execSQL("insert into artists(id, name) values (1, 'Band')");
        for (int id = 1; id <= 3; id++) {
            db.execSQL("insert into songs(song_id, artist_id, song_name) values (?, 1, ?)", new Object[] {id, "Song " + id});
            db.execSQL("insert into saved_songs(song_id, created_at) values (?, ?)", new Object[] {id, 100 * id});
        }
        // every song the server lists is stored already, so no request is made
        PlaylistManager manager = new PlaylistManager(null, new PlaylistProvider(null, null), null, null);

        PagedSongList<PlaylistEntryData> page = (PagedSongList<PlaylistEntryData>)
                manager.reorderSongs(new Integer[] {3, 1}).toBlocking().single();

        Set<Integer> listed = new HashSet<>();
        for (PlaylistEntryData entry : page.getEntries()) {
            listed.add(entry.songId);
        }
        assertEquals(new HashSet<>(Arrays.asList(1, 3)), listed);
        assertFalse(SavedSong.isSaved(2));
        assertEquals("one page of all", "1 2 1 2", page.getStart() + " " + page.getEnd() + " " + page.getPageCount() + " " + page.getTotal());
    }
}
