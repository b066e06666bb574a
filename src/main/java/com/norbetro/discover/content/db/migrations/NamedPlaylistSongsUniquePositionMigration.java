/*
 * Rebuilds namedplaylist_songs so that a playlist holds each song once and each position once.
 * Rows are copied into a temporary table, the old table is dropped, and the temporary table takes
 * the original name. created_at is not copied, so every copied row gets the migration time.
 */
package com.norbetro.discover.content.db.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.library.android.data.sql.migration.Migration;

public class NamedPlaylistSongsUniquePositionMigration extends Migration {
    private static final String TABLE = "namedplaylist_songs";
    /**
     * The temporary table is named by appending "_temp" to TABLE, and it is dropped first so that
     * the CREATE does not fail on a leftover table.
     */
    private static final String TEMP_TABLE = TABLE + "_temp";

    @Override
    public void migrate(SQLiteDatabase database) {

        // Create the new table and indexes
        database.execSQL("drop table if exists " + TEMP_TABLE + ";");
        // Both UNIQUE constraints are set to REPLACE, so a copied row whose playlist already has
        // that song, or that position, deletes the earlier row; of such duplicates, only the last
        // one copied survives.
        database.execSQL("CREATE TABLE " + TEMP_TABLE + " (" +
                "position INTEGER NOT NULL," +
                "playlist_id TEXT NOT NULL," +
                "song_id INTEGER NOT NULL," +
                "created_at INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP," +
                "UNIQUE(playlist_id, position) ON CONFLICT REPLACE," +
                "UNIQUE(playlist_id, song_id) ON CONFLICT REPLACE," +
                "PRIMARY KEY (playlist_id, song_id)" +
                ");");

        // Move data over
        database.execSQL("INSERT INTO " + TEMP_TABLE + " (position, playlist_id, song_id) select position, playlist_id, song_id from " + TABLE + ";");

        // Drop the current table
        database.execSQL("DROP TABLE " + TABLE + ";");

        // Rename the new table
        database.execSQL("ALTER TABLE " + TEMP_TABLE + " RENAME TO " + TABLE + ";");
    }
}
