/*
 * Registers the songs table's columns, with song_id as the key that replaces on conflict. The
 * fields hold a song's id, artist id, name, song and image URLs, description and duration.
 */
package com.norbetro.discover.content.model;

import com.norbetro.discover.content.schema.ColumnType;
import com.norbetro.discover.content.schema.ConflictAction;
import com.norbetro.discover.content.schema.TableDefinition;
import com.norbetro.discover.util.reactive.Model;

public class Song2 extends Model {
    public static final String TABLE = "songs";

    static {
        TableDefinition.getTable(TABLE)
                .addColumn("song_id", ColumnType.Integer, 1, ConflictAction.Replace)
                .addColumn("artist_id", ColumnType.Integer)
                .addColumn("song_name", ColumnType.String)
                .addColumn("song_url", ColumnType.String)
                .addColumn("image_url", ColumnType.String)
                .addColumn("description", ColumnType.Text)
                .addColumn("duration", ColumnType.Integer);
    }

    public int id;

    public int artistId;

    public String songName;

    public String songUrl;

    public String imageUrl;

    public String description;

    public int duration;

}
