/*
 * Rebuilds playlists with a song_count column that defaults to 0, copying each row through
 * playlists_temp and then dropping the copy. The old table must already contain description,
 * owner_id and owner_name, because the copy reads them.
 */
package com.norbetro.discover.content.db.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.library.android.data.sql.migration.Migration;

public class PlaylistSongCountMigration extends Migration {
   @Override
   public void migrate(SQLiteDatabase database) {
      database.execSQL("alter table " + "playlists" + " rename to " + "playlists_temp");
      // A missing name or a NULL song_count makes an insert fail with an error under ON CONFLICT
      // FAIL, keeping rows that statement already changed, while a repeated playlist_id replaces
      // the existing row through the UNIQUE REPLACE clause.
      database.execSQL("CREATE TABLE " + "playlists" + "(" + "playlist_id" + " TEXT NOT NULL ON CONFLICT FAIL UNIQUE ON CONFLICT REPLACE," + "name" + " TEXT NOT NULL ON CONFLICT FAIL," + "description" + " TEXT NULL," + "owner_id" + " TEXT NULL," + "owner_name" + " TEXT NULL," + "song_count" + " INTEGER NOT NULL ON CONFLICT FAIL DEFAULT 0," + "created_at" + " INTEGER NOT NULL ON CONFLICT FAIL DEFAULT CURRENT_TIMESTAMP," + "saved_at" + " INTEGER, PRIMARY KEY(" + "playlist_id" + ")" + ");");
      // song_count is the number of songs of each copied playlist
      database.execSQL("insert into " + "playlists" + "(" + "playlist_id" + ", " + "name" + ", " + "description" + ", " + "owner_id" + ", " + "owner_name" + ", " + "song_count" + ", " + "created_at" + ", " + "saved_at" + ") select " + "playlist_id" + ", " + "name" + ", " + "description" + ", " + "owner_id" + ", " + "owner_name" + ", (select count(*) from " + "namedplaylist_songs" + " where " + "namedplaylist_songs" + "." + "playlist_id" + " = " + "playlists_temp" + "." + "playlist_id" + "), " + "created_at" + ", " + "saved_at" + " from " + "playlists_temp");
      database.execSQL("drop table " + "playlists_temp");
   }
}
