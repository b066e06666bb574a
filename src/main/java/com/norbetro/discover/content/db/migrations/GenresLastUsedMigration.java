/*
 * Adds a nullable last_used column to genres by copying each row through a renamed temporary
 * table; a genre that is already selected gets the migration time as last_used, and any other
 * genre gets NULL.
 */
package com.norbetro.discover.content.db.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.library.android.data.sql.migration.Migration;

public class GenresLastUsedMigration extends Migration {
   @Override
   public void migrate(SQLiteDatabase database) {
      database.execSQL("alter table " + "genres" + " rename to " + "genres_temp");
      database.execSQL("CREATE TABLE " + "genres" + "( id integer PRIMARY KEY NOT NULL ON CONFLICT REPLACE, name varchar(256) NOT NULL, selected integer NOT NULL, last_used datetime NULL);");
      database.execSQL("insert into " + "genres" + "(id, name, selected, last_used) select id, name, selected, (select CASE WHEN selected > 0 THEN CURRENT_TIMESTAMP ELSE NULL END) from " + "genres_temp" + ";");
      database.execSQL("drop table " + "genres_temp" + ";");
   }
}
