/*
 * Adds a nullable share_url to playlists by renaming the table, creating the new layout, copying
 * the rows back and dropping the copy. song_count is recomputed rather than copied, and share_url
 * starts as NULL on every row.
 */
package com.norbetro.discover.content.db.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.library.android.data.sql.migration.Migration;

public class PlaylistShareUrlMigration extends Migration {
   @Override
   public void migrate(SQLiteDatabase database) {
      database.execSQL("alter table playlists rename to playlists_temp");
      database.execSQL("CREATE TABLE playlists(playlist_id TEXT NOT NULL ON CONFLICT FAIL UNIQUE ON CONFLICT REPLACE,name TEXT NOT NULL ON CONFLICT FAIL,description TEXT NULL,owner_id TEXT NULL,owner_name TEXT NULL,song_count INTEGER NOT NULL ON CONFLICT FAIL DEFAULT 0,share_url TEXT NULL,created_at INTEGER NOT NULL ON CONFLICT FAIL DEFAULT CURRENT_TIMESTAMP,saved_at INTEGER, PRIMARY KEY(playlist_id));");
      // The select reads description, owner_id and owner_name from playlists_temp, so the old
      // table must already have them; the subquery gives a playlist with three namedplaylist_songs
      // rows a song_count of 3, and a playlist with none gets 0.
      database.execSQL("insert into playlists(playlist_id, name, description, owner_id, owner_name, song_count, share_url, created_at, saved_at) select playlist_id, name, description, owner_id, owner_name, (select count(*) from namedplaylist_songs where namedplaylist_songs.playlist_id = playlists_temp.playlist_id), NULL, created_at, saved_at from playlists_temp");
      database.execSQL("drop table playlists_temp");
   }
}
