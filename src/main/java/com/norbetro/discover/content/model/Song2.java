package com.norbetro.discover.content.model;

import com.norbetro.discover.content.schema.ColumnType;
import com.norbetro.discover.content.schema.ConflictAction;
import com.norbetro.discover.content.schema.TableDefinition;
import com.norbetro.discover.util.reactive.Model;

/**
 * song_id is declared with REPLACE on conflict, so saving a song whose id already exists replaces
 * that row.
 */
public class Song2 extends Model {
    public static final String TABLE = "songs";

    static {
        TableDefinition.create(TABLE)
                .column("song_id", ColumnType.Integer, 1, ConflictAction.Replace)
                .column("artist_id", ColumnType.Integer)
                .column("song_name", ColumnType.String)
                .column("song_url", ColumnType.String)
                .column("image_url", ColumnType.String)
                .column("description", ColumnType.Text)
                .column("duration", ColumnType.Integer);
    }

    public int id;

    public int artistId;

    public String songName;

    public String songUrl;

    public String imageUrl;

    public String description;

    public int duration;

}
