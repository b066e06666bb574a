/*
 * Rebuilds namedplaylist_images from the image URLs of songs at position 8 or lower in each named
 * playlist, after dropping any earlier table.
 */
package com.norbetro.discover.content.db.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.library.android.data.sql.migration.Migration;

public class NamedPlaylistImagesMigration extends Migration {
   @Override
   public void migrate(SQLiteDatabase database) {
      database.execSQL("drop table if exists namedplaylist_images;");
      database.execSQL("CREATE TABLE namedplaylist_images (position INTEGER NOT NULL,playlist_id TEXT NOT NULL,image_url INTEGER NOT NULL,created_at INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP,UNIQUE(playlist_id, position) ON CONFLICT REPLACE,UNIQUE(playlist_id, image_url) ON CONFLICT REPLACE,PRIMARY KEY (playlist_id, image_url));");
      // Rows go in ascending position, and both unique constraints replace on conflict, so if
      // positions 1 and 3 share an image, the row for position 3 is the one kept.
      database.execSQL("insert into namedplaylist_images(position, playlist_id, image_url) select distinct position, playlist_id, songs.image_url from namedplaylist_songs inner join songs on songs.song_id = namedplaylist_songs.song_id where namedplaylist_songs.position <= 8 order by namedplaylist_songs.position asc;");
   }
}
