/*
 * Playlist of saved songs built on PlaylistBase, which reads the table for SavedSong ordered by
 * created_at. Model events for SavedSong are filtered by TypeFilter and then drive PlaylistBase's
 * cursor reset and change notices. removeSongs and insertSongs each run their SQL in one
 * DatabaseHelper transaction and return its boolean outcome. Both methods lock the playlist
 * instance, so the two never run at the same time on one playlist.
 */
package com.norbetro.discover.content.playlist;

import android.database.sqlite.SQLiteDatabase;

import com.norbetro.discover.R;
import com.norbetro.discover.content.model.SavedSong;
import com.norbetro.discover.content.playlist.entries.PlaylistBase;
import com.norbetro.discover.content.playlist.entries.TypeDelta;
import com.norbetro.discover.util.DatabaseHelper;
import com.norbetro.discover.util.MiscUtils;

import java.util.List;
import java.util.Map;

public class SavedSongsPlaylist extends PlaylistBase<SavedSong> {

    public SavedSongsPlaylist() {
        // false selects DESC, so the newest saved song comes first.
        super(SavedSong.class, "created_at", false);
        // TypeFilter lets only event flags 1 and 4 through. Every other flag maps to null, which
        // onEntryChanged ignores.
        subscribeTo(SavedSong.class, 5, new TypeDelta.TypeFilter());
    }

    @Override // com.norbetro.discover.content.playlist.entries.PlaylistBase
    protected String getEntriesQuery() {
        return buildQuery("view_playlist_entries.*", null, null, null);
    }

    public String getSubject() {
        return "saved_songs_playlist";
    }

    /**
     * The id list goes to DeleteSongsTask, which deletes it in batches of 50 within a single
     * transaction.
     */
    public synchronized boolean removeSongs(List<Integer> songIds) {
        return DatabaseHelper.runInTransaction(new DeleteSongsTask(this, songIds));
    }

    /**
     * Each map entry is a song id mapped to its created_at value. One insert statement is issued
     * per entry, and all of them run in the same transaction.
     */
    public synchronized boolean insertSongs(final Map<Integer, Integer> songCreatedAt) {
        return DatabaseHelper.runInTransaction(new DatabaseHelper.TransactionAdapter() {
            @Override // com.norbetro.discover.util.DatabaseHelper.TransactionAdapter
            public void runWork(SQLiteDatabase db) {
                for (Map.Entry<Integer, Integer> entry : songCreatedAt.entrySet()) {
                    db.execSQL("insert into saved_songs(song_id,created_at) values(" + entry.getKey() + "," + entry.getValue() + ");");
                }
            }

            @Override // com.norbetro.discover.util.DatabaseHelper.TransactionAdapter
            public void onFinished(boolean success) {
            }
        });
    }

    @Override // com.norbetro.discover.content.playlist.entries.PlaylistBase
    public String getTitle() {
        return MiscUtils.getString2(R.string.title_screen_saved_songs);
    }


    @Override // com.norbetro.discover.content.playlist.entries.PlaylistBase
    public boolean isSongList() {
        return true;
    }

}
