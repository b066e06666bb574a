/*
 * Rebuilds saved_songs with song_id as the primary key, where a repeated id replaces the earlier
 * row. song_id and created_at are both copied, so save times are kept.
 */
package com.norbetro.discover.content.db.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.library.android.data.sql.migration.Migration;

public class SavedSongsMigration extends Migration {
   @Override
   public void migrate(SQLiteDatabase database) {
      database.execSQL("alter table saved_songs rename to saved_songs_temp");
      database.execSQL("CREATE TABLE saved_songs(song_id integer PRIMARY KEY ON CONFLICT REPLACE, created_at timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP);");
      database.execSQL("insert into saved_songs(song_id, created_at) select song_id, created_at from saved_songs_temp");
      database.execSQL("drop table saved_songs_temp");
   }
}
