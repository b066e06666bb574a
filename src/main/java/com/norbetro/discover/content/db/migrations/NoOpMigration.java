/*
 * Issues no statements when run, so it leaves the database unchanged.
 */
package com.norbetro.discover.content.db.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.library.android.data.sql.migration.Migration;

public class NoOpMigration extends Migration {
   @Override
   public void migrate(SQLiteDatabase database) {
   }
}
