/*
 * Rebuilds playlists without song_count, copying id, name, created_at and saved_at from
 * playlists_temp. description, owner_id and owner_name are set to NULL on every copied row instead
 * of being carried over.
 */
package com.norbetro.discover.content.db.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.library.android.data.sql.migration.Migration;

public class PlaylistsDropSongCountMigration extends Migration {
   @Override
   public void migrate(SQLiteDatabase database) {
      database.execSQL("alter table playlists rename to playlists_temp");
      database.execSQL("CREATE TABLE playlists(playlist_id TEXT NOT NULL ON CONFLICT FAIL UNIQUE ON CONFLICT REPLACE,name TEXT NOT NULL ON CONFLICT FAIL,description TEXT NULL,owner_id TEXT NULL,owner_name TEXT NULL,created_at INTEGER NOT NULL ON CONFLICT FAIL DEFAULT CURRENT_TIMESTAMP,saved_at INTEGER, PRIMARY KEY(playlist_id));");
      database.execSQL("insert into playlists(playlist_id, name, description, owner_id, owner_name, created_at, saved_at) select playlist_id, name, NULL, NULL, NULL, created_at, saved_at from playlists_temp");
      database.execSQL("drop table playlists_temp");
   }
}
