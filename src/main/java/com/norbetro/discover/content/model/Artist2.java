/*
 * Declares a Model with an artist's id, name, bio, location and genre, and registers the columns
 * of the "artists" table when the class is loaded.
 */
package com.norbetro.discover.content.model;

import com.norbetro.discover.content.schema.ColumnType;
import com.norbetro.discover.content.schema.ConflictAction;
import com.norbetro.discover.content.schema.TableDefinition;
import com.norbetro.discover.util.reactive.Model;

public class Artist2 extends Model {

    public int artistId;

    public String name;

    public String bio;

    public String location;

    public String genre;

    static {
        // Runs once when the class is initialized, so the table exists before any instance is
        // built; the key column is "id" while the field is artistId, and only that column gets the
        // 1 and Replace arguments.
        TableDefinition.getTable("artists")
                .addColumn("id", ColumnType.Integer, 1, ConflictAction.Replace)
                .addColumn("name", ColumnType.String)
                .addColumn("bio", ColumnType.Text)
                .addColumn("location", ColumnType.String)
                .addColumn("genre", ColumnType.String);
    }
}
