/*
 * Holds a song id, a URL, creation and update dates and a genre as a Model, and registers the
 * song_pre_rolls table columns when the class loads. Its refresh override lets the inherited
 * refresh run only after songId has been given a non-zero value.
 */
package com.norbetro.discover.content.model;

import com.norbetro.discover.content.schema.ColumnType;
import com.norbetro.discover.content.schema.ConflictAction;
import com.norbetro.discover.content.schema.TableDefinition;
import com.norbetro.discover.util.reactive.Model;

import java.util.Date;

public class SongPreRoll extends Model {

    public int songId;

    public String url;

    public Date createdAt;

    public Date updatedAt;

    public String genre;

    static {
        // song_id is the only column given ConflictAction.Replace, and the three later columns
        // share the extra argument 4.
        TableDefinition.getTable("song_pre_rolls")
                .addColumn("song_id", ColumnType.Integer, 1, ConflictAction.Replace)
                .addColumn("url", ColumnType.LongString)
                .addColumn("created_at", ColumnType.Datetime, 4)
                .addColumn("updated_at", ColumnType.Datetime, 4)
                .addColumn("genre", ColumnType.String, 4);
    }

    // skipped until a song id has been set
    @Override
    public void refresh() {
        // Zero is the int default, so an id of 0 is treated the same as no id at all.
        if (this.songId != 0) {
            super.refresh();
        }
    }
}
