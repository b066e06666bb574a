/*
 * Recreates listened_playlists empty; inserting a playlist id again replaces the earlier row, so
 * each playlist is held once with its latest insert time.
 */
package com.norbetro.discover.content.db.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.library.android.data.sql.migration.Migration;

public class ListenedPlaylistsMigration extends Migration {
   @Override
   public void migrate(SQLiteDatabase database) {
      database.execSQL("drop table if exists listened_playlists;");
      database.execSQL("CREATE TABLE listened_playlists(playlist_id TEXT PRIMARY KEY ON CONFLICT REPLACE,created_at INTEGER NOT NULL default CURRENT_TIMESTAMP);");
   }
}
