/*
 * Rebuilds namedplaylist_songs so that it is keyed by playlist and song. Rows are copied into a
 * temporary table, the old table is dropped, and the temporary table is renamed back to the
 * original name.
 */
package com.norbetro.discover.content.db.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.library.android.data.sql.migration.Migration;

public class NamedPlaylistSongsUniqueSongMigration extends Migration {
    private static final String TABLE = "namedplaylist_songs";
    private static final String TEMP_TABLE = TABLE + "_temp";

    @Override
    public void migrate(SQLiteDatabase database) {

        // Create the new table and indexes
        database.execSQL("drop table if exists " + TEMP_TABLE + ";");
        // Only (playlist_id, song_id) is unique with REPLACE, so repeated songs in a playlist
        // collapse to the last row copied, while two songs may still share one position;
        // created_at takes the migration time because it is not copied.
        database.execSQL("CREATE TABLE " + TEMP_TABLE + " (" +
                "position INTEGER NOT NULL," +
                "playlist_id TEXT NOT NULL," +
                "song_id INTEGER NOT NULL," +
                "created_at INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP," +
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
