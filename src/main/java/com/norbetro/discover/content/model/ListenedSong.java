/*
 * Holds one listened song, with its songId and a createdAt set when the object is built. The
 * static block registers the column layout of listened_songs once, when the class is first loaded.
 */
package com.norbetro.discover.content.model;

import com.norbetro.discover.content.playlist.entries.PlaylistItem;
import com.norbetro.discover.content.schema.ColumnDefinition;
import com.norbetro.discover.content.schema.ColumnType;
import com.norbetro.discover.content.schema.TableDefinition;

import java.util.Date;

public class ListenedSong extends PlaylistItem {

    public int songId;

    /**
     * Set at construction, so a new record carries the current time unless it is overwritten.
     */
    public Date createdAt = new Date();

    static {
        // Describes the listened_songs table: song_id and created_at, which defaults to the current timestamp.
        ColumnDefinition createdAtColumn = new ColumnDefinition("created_at", ColumnType.Timestamp, 4);
        createdAtColumn.setDefault("CURRENT_TIMESTAMP");
        TableDefinition.getTable("listened_songs")
                .addColumn("song_id", ColumnType.Integer, 5)
                .addColumn(createdAtColumn)
                .toSql();
    }
}
