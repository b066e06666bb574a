/*
 * Each saved song is a row of the saved_songs table, keyed by song id and carrying a creation
 * time. The static block registers that table's columns, and the static helpers answer whether a
 * song is saved and how many are saved.
 */
package com.norbetro.discover.content.model;

import com.b.a.a.e.c_2;
import com.norbetro.discover.content.playlist.entries.PlaylistItem;
import com.norbetro.discover.content.schema.ColumnDefinition;
import com.norbetro.discover.content.schema.ColumnType;
import com.norbetro.discover.content.schema.TableDefinition;
import com.norbetro.discover.util.DatabaseHelper;

import java.util.List;

public class SavedSong extends PlaylistItem {
    public static final String TABLE_NAME = "saved_songs";

    static {
        ColumnDefinition createdAtColumn = new ColumnDefinition("created_at", ColumnType.Timestamp, 4);
        // The created_at column gets the SQL default CURRENT_TIMESTAMP.
        createdAtColumn.setDefaultSql("CURRENT_TIMESTAMP");
        TableDefinition.getTable(TABLE_NAME)
                .addColumn("song_id", ColumnType.Integer, 5).addColumn(createdAtColumn).toSql();
    }

    public int songId;

    public Long createdAt;

    /**
     * True when at least one row has this song id, found by comparing the count query's number
     * against zero.
     */
    public static synchronized boolean isSaved(int songId) {
        return DatabaseHelper.count("select count(song_id) from "+TABLE_NAME+" where song_id = "+songId+";")>0;
    }

    /**
     * Selects the song_id of every row and returns the number of rows returned, so an empty table
     * gives 0.
     */
    public static int countSaved(){
        List<SavedSong> saved = c_2.a(SavedSong.class, "select song_id from "+TABLE_NAME);
        return saved.size();
    }
}
