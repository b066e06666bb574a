/*
 * Stores the ordered song list of a named playlist in namedplaylist_songs, one row per song with
 * its position. replaceSongs is the main path. Inside one transaction it selects and deletes the
 * playlist's rows, then inserts the given song ids at positions 0, 1, 2 and so on, in iteration
 * order. After the transaction it may publish one changed item. Both public static entry points
 * are synchronized on the class, so two replacements in this process cannot interleave.
 */
package com.norbetro.discover.content.model;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.b.a.a.e.c_2;
import com.norbetro.discover.content.playlist.entries.PlaylistItem;
import com.norbetro.discover.content.schema.ConflictAction;
import com.norbetro.discover.util.DatabaseHelper;
import com.norbetro.discover.util.reactive.Model;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedPlaylistSong extends PlaylistItem {

    /**
     * Shared by every instance. ensureId draws positions from it, so the first one handed out is
     * 1.
     */
    private static AtomicInteger idCounter = new AtomicInteger(0);

    public Integer position;

    public String playlistId;

    public int songId;

    public Date createdAt = new Date();

    /**
     * String.valueOf turns a null id into the text "null" before escaping it as an SQL literal.
     * Rows come back in ascending position order.
     */
    private static List<NamedPlaylistSong> selectByPlaylistId(String playlistId) {
        return c_2.a(NamedPlaylistSong.class, "select * from namedplaylist_songs where playlist_id = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(playlistId)) + " order by position asc;");
    }

    public static synchronized Set<NamedPlaylistSong> takeByPlaylistId(SQLiteDatabase db, String playlistid) {
        // The rows are read before the delete so the caller still receives the removed items. The
        // LinkedHashSet keeps them in position order.
        List<NamedPlaylistSong> oldlist = selectByPlaylistId(playlistid);
        Set<NamedPlaylistSong> result = new LinkedHashSet<NamedPlaylistSong>(oldlist);
        String sql = "delete from namedplaylist_songs where playlist_id = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(playlistid)) + ";";
        // The delete runs on the db passed in, so it belongs to the caller's transaction.
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
        return result;
    }

    public static synchronized boolean replaceSongs(final String playlistId, final Set<Integer> songIds, final boolean publish) {
        // runWork fills these lists and onFinished reads them, which is why they sit outside the
        // adapter.
        final List<NamedPlaylistSong> removedSongs = new ArrayList<>();
        final List<NamedPlaylistSong> insertedSongs = new ArrayList<>();
        return DatabaseHelper.runInTransaction(new DatabaseHelper.TransactionAdapter(){
            @Override
            public void runWork(SQLiteDatabase db) {
                Set<NamedPlaylistSong> oldSongs = takeByPlaylistId(db, playlistId);
                removedSongs.addAll(oldSongs);
                Set<NamedPlaylistSong> namedPlaylistSongs = insertSongs(db, playlistId, songIds);
                insertedSongs.addAll(namedPlaylistSongs);
            }

            @Override
            public void onFinished(boolean success) {
                if (success && publish) {
                    NamedPlaylistSong trigger = null;
                    // Publishes one item at most: the first inserted song or, when the new list is
                    // empty, the first removed one. Nothing is published when both lists are
                    // empty. Example: replacing songs [7, 9] with an empty set publishes the old
                    // row for song 7.
                    if (!insertedSongs.isEmpty()) {
                        trigger = insertedSongs.get(0);
                    } else if (!removedSongs.isEmpty()) {
                        trigger = removedSongs.get(0);
                    }

                    if (trigger != null) {
                        syncSong(trigger);
                    }
                }
            }
        });
    }

    private static Set<NamedPlaylistSong> insertSongs(SQLiteDatabase db, String playlistId, Set<Integer> songIds) {
        Set<NamedPlaylistSong> inserted = new LinkedHashSet<>();
        // A null or empty set inserts nothing, so replaceSongs then just clears the playlist.
        if (songIds == null || songIds.isEmpty()) {
            return inserted;
        }

        int i = 0;

        // created_at is stored as epoch millis, as the table adapter reads it.
        DatabaseHelper.StatementBinder binder = DatabaseHelper.prepareInsert(db, "namedplaylist_songs", new String[]{"position","playlist_id", "song_id", "created_at"}, ConflictAction.Replace);
        // Positions follow the set's iteration order. For a LinkedHashSet {42, 17}, song 42 gets
        // position 0 and song 17 gets position 1.
        for(Integer id : songIds) {
            NamedPlaylistSong item = new NamedPlaylistSong();
            item.createdAt = new Date(System.currentTimeMillis());
            item.playlistId = playlistId;
            item.position = i;
            item.songId = id;

            binder.bindInt(Integer.valueOf(i))
                    .bindString(playlistId)
                    .bindInt(id)
                    .bindLong(item.createdAt.getTime())
                    .insert();

            inserted.add(item);
            i += 1;
        }

        return inserted;
    }


    private void ensureId() {
        // A position is given only to an item with a positive songId, a playlistId and no position
        // yet, so rows loaded from the table keep their stored position.
        if (this.songId <= 0 || this.playlistId == null || this.position != null) {
            return;
        }

        this.position = idCounter.incrementAndGet();
    }

    private static void syncSong(NamedPlaylistSong song) {
        Model.publish(song, 2);
    }

    @Override
    public void refresh() {
        // ensureId runs before super.refresh, so the position is set before the parent's work
        // starts.
        ensureId();
        super.refresh();
    }

}
