/*
 * Caches the list of saved playlists that have songs, ordered by name ignoring case, as one open
 * cursor plus its row count. The constructor observes Playlist3 model events. Each event closes
 * the cursor and clears the count, so the next getCursor or getCount queries again.
 * getPlaylistData reads one row by index, while getAllPlaylists refreshes first and then loads
 * every matching playlist. Both build PlaylistData with a song count read from the table and up to
 * four image urls. getPlaylistIds and getCollectionIds list ids oldest first, split on the
 * collection_ prefix.
 */
package com.norbetro.discover.content.playlist;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.norbetro.discover.content.model.Playlist3;
import com.norbetro.discover.util.DatabaseHelper;
import com.norbetro.discover.util.reactive.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to cache a playlist list, using the playlists table
 */
public class PlaylistListCache {
    /**
     * Any Playlist3 event just drops the cached cursor and row count, and the next read
     * queries again.
     */
    public PlaylistListCache() {
        Model.observe(Playlist3.class, 7)
                .b(f.h.e_2.d())
                .a(f.a.b.a_2.a())
                        // handle the cache refresh
                .c(new f.c.b_2() {
                    public void onModelEvent(Model.ModelEvent<Playlist3> event) {
                        refresh();
                    }

                    @Override
                    public void call(Object event) {
                        // The event is cast and forwarded, and onModelEvent ignores its contents,
                        // so every Playlist3 event causes a refresh.
                        onModelEvent((Model.ModelEvent) event);
                    }
                });
    }

    private int count = 0;

    public PlaylistData getPlaylistData(int idx) {
        // Returns null for an invalid index. Otherwise the shared cursor is moved to idx and the
        // row is mapped to a Playlist3.
        PlaylistData result = null;
        if(this.isValidPosition(idx)) {
            getCursor().moveToPosition(idx);
            Playlist3 playlist = com.b.a.a.b.d_2.e(Playlist3.class).a(getCursor());
            int songCount = DatabaseHelper.count("select song_count from playlists where " +
                    "playlist_id = " +
                    DatabaseUtils.sqlEscapeString(String.valueOf(playlist.playlistId)));
            // A song_count result of 0 or less is replaced by the value on the mapped row, so a
            // missing table value does not hide the row's own count.
            if(songCount <= 0) songCount = playlist.songCount;
            List<String> images = null;
            // Images are looked up only for a positive song count. A playlist with no image rows
            // still gets a PlaylistData, built below with null images.
            if(songCount > 0) {
                // first look for images in the database
                String sql =
                        "select distinct namedplaylist_images.image_url " +
                                "from namedplaylist_images " +
                                "where playlist_id=? " +
                                "order by position limit 4";
                Cursor cursor = DatabaseHelper.getDatabase().rawQuery(sql,
                        new String[] { String.valueOf(playlist.playlistId) });
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    images = new ArrayList<String>();
                    int colIdx = cursor.getColumnIndex("image_url");
                    while (!cursor.isAfterLast()) {
                        images.add(cursor.getString(colIdx));
                        cursor.moveToNext();
                    }
                    cursor.close();
                    result = PlaylistData.create(
                            playlist.playlistId, playlist.ownerId, songCount, playlist.description,
                            images, playlist.createdAt, playlist.savedAt);
                }
                else cursor.close();
            }
            // Reached when the count was not positive or no image rows were found, so each valid
            // index yields exactly one PlaylistData.
            if(result == null) result =
                    PlaylistData.create(playlist.playlistId, playlist.ownerId, songCount,
                            playlist.description, null, playlist.createdAt, playlist.savedAt);
        }
        return result;
    }

    /**
     * The one shared cursor for getQuery. getCursor replaces it lazily and closeCursor closes it.
     */
    private Cursor cursor;

    /**
     * Cached result of getCursor().getCount(). Null means not yet computed, and it is reset
     * together with the cursor.
     */
    private Integer rowCount;

    protected String getQuery() {
        return "select * from playlists where saved_at is not null and song_count > 0 " +
                "order by name collate nocase";
    }

    /**
     * The cursor is closed only if it is still open. rowCount is cleared on both branches, so a
     * count never outlives its cursor.
     */
    protected synchronized  void closeCursor() {
        if(cursor == null)
            rowCount = null;
        else {
            if(!cursor.isClosed())
                cursor.close();
            cursor = null;
            rowCount = null;
        }
    }

    public boolean isValidPosition(int position) {
        return  position >= 0 && position < getCount();
    }

    protected synchronized void refresh() {
        closeCursor();
    }

    protected synchronized Cursor getCursor() {
        // A cursor closed elsewhere is discarded and replaced, so this method returns an open
        // cursor.
        if(cursor != null && cursor.isClosed())
            closeCursor();
        if(cursor == null) {
            // The cleared count belonged to the old cursor. getCount recomputes it from the new
            // one.
            rowCount = null;
            cursor = DatabaseHelper.getDatabase().rawQuery(getQuery(), new String[0]);
        }
        return cursor;
    }

    /**
     * The count is cached until the next refresh, so 10 rows stay 10 until a Playlist3 event
     * arrives.
     */
    public synchronized int getCount() {
        if (rowCount == null) {
            rowCount = getCursor().getCount();
        }
        return rowCount;
    }

    public List<PlaylistData> getAllPlaylists() {
        List<PlaylistData> result;
        // Refreshing first makes the list reflect the table at call time, not the cached cursor.
        // getCount then runs the query again. The loop reads a separate result for getQuery, not
        // the cached cursor.
        refresh();
        if(getCount() == 0)
            result = new ArrayList<PlaylistData>();
        else
        {
            result = new ArrayList<PlaylistData>();
            for(Playlist3 playlist : com.b.a.a.e.c_2.a(Playlist3.class, getQuery())) {
                int songCount = DatabaseHelper.count("select song_count from playlists where " +
                        "playlist_id = " +
                        DatabaseUtils.sqlEscapeString(String.valueOf(playlist.playlistId)));
                // Same fallback as getPlaylistData: a song_count of 0 or less takes the row's own
                // value.
                if(songCount <= 0)  songCount = playlist.songCount;
                List<String> images = null;
                if(songCount > 0) {
                    // first look for images in the database
                    String sql =
                            "select distinct namedplaylist_images.image_url " +
                                    "from namedplaylist_images " +
                                    "where playlist_id=? " +
                                    "order by position limit 4";
                    Cursor cursor = DatabaseHelper.getDatabase().rawQuery(sql,
                            new String[] { String.valueOf(playlist.playlistId) });
                    if (cursor.moveToFirst() && cursor.getCount() > 0) {
                        images = new ArrayList<String>();
                        int colIdx = cursor.getColumnIndex("image_url");
                        while (!cursor.isAfterLast()) {
                            images.add(cursor.getString(colIdx));
                            cursor.moveToNext();
                        }
                        cursor.close();
                        result.add(
                            PlaylistData.create(
                                playlist.playlistId, playlist.ownerId, songCount,
                                playlist.description,
                                images, playlist.createdAt, playlist.savedAt));
                    }
                    else cursor.close();
                }
                // Added only when no images were found. Each playlist therefore contributes
                // exactly one entry, with images or with null.
                if(images == null) result.add(PlaylistData.create(
                        playlist.playlistId, playlist.ownerId, songCount,
                        playlist.description,
                        null, playlist.createdAt, playlist.savedAt));
            }
        }
        return result;
    }

    public List<String> getPlaylistIds() {
        final List<String> result = new ArrayList<String>();
        DatabaseHelper.queryList(
                "select playlist_id from playlists " +
                        "where saved_at is not null and song_count > 0 " +
                        "and playlist_id not like 'collection_%' " +
                        "order by created_at ASC", new DatabaseHelper.CursorMapper() {
                    @Override
                    public Integer map(Cursor cursor) {
                        result.add(cursor.getString(0));
                        return 0;
                    }
                });
        return result;
    }

    public List<String> getCollectionIds() {
        final List<String> result = new ArrayList<String>();
        DatabaseHelper.queryList(
                "select substr(playlist_id,12) from playlists " +
                        "where saved_at is not null and song_count > 0 " +
                        "and playlist_id like 'collection_%' " +
                        "order by created_at ASC", new DatabaseHelper.CursorMapper() {
            @Override
            public Integer map(Cursor cursor) {
                result.add(cursor.getString(0));
                return 0;
            }
        });
        return result;
    }
}
