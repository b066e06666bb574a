/*
 * Rebuilds sequenced_songs keyed by position, copying position, song_id and flags. created_at is
 * not copied, so each row gets the migration time, and if two old rows share a position, only the
 * last one copied remains.
 */
package com.norbetro.discover.content.db.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.library.android.data.sql.migration.Migration;

public class SequencedSongsMigration extends Migration {
   @Override
   public void migrate(SQLiteDatabase database) {
      database.execSQL("alter table sequenced_songs rename to sequenced_songs_temp");
      database.execSQL("CREATE TABLE sequenced_songs(\n    position integer PRIMARY KEY NOT NULL ON CONFLICT REPLACE,\n    song_id integer NOT NULL,\n    flags integer NOT NULL DEFAULT 0,\n    created_at timestamp NOT NULL default CURRENT_TIMESTAMP\n)");
      database.execSQL("insert into sequenced_songs(position, song_id, flags) select position, song_id, flags from sequenced_songs_temp");
      database.execSQL("drop table sequenced_songs_temp");
   }
}
