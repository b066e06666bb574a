// Replacement for DBFlow 2's BaseMigration, under the name the 15 classes in content/db/migrations extend: the work of one schema step.
package com.library.android.data.sql.migration;

import android.database.sqlite.SQLiteDatabase;

public abstract class Migration {
    public abstract void migrate(SQLiteDatabase database);
}
