/*
 * Recreates playlists and namedplaylist_songs empty, discarding any existing rows. Reinserting a
 * playlist id replaces the old row. In namedplaylist_songs the key is position, playlist and song
 * together, so a song may sit at several positions, and only an exact repeat replaces a row.
 */
package com.norbetro.discover.content.db.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.library.android.data.sql.migration.Migration;

public class NamedPlaylistsMigration extends Migration {
   @Override
   public void migrate(SQLiteDatabase database) {
      database.execSQL("drop table if exists playlists;");
      database.execSQL("CREATE TABLE playlists(playlist_id TEXT PRIMARY KEY ON CONFLICT REPLACE,name TEXT NOT NULL,created_at INTEGER NOT NULL default CURRENT_TIMESTAMP,saved_at INTEGER NULL);");
      database.execSQL("drop table if exists namedplaylist_songs;");
      database.execSQL("CREATE TABLE namedplaylist_songs (position INTEGER NOT NULL,playlist_id TEXT NOT NULL,song_id INTEGER NOT NULL,created_at INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP,UNIQUE(position, playlist_id, song_id) ON CONFLICT REPLACE,PRIMARY KEY (position, playlist_id, song_id));");
   }
}
