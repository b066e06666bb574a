// Replacement for DBFlow 2's com.raizlabs.android.dbflow.DatabaseHelperListener, written from its one implementor (DatabaseMaintenance.init).
package com.b.a.a;

import android.database.sqlite.SQLiteDatabase;

public interface a_2 {
    /** onOpen */
    void a(SQLiteDatabase database);

    /** onUpgrade */
    void a(SQLiteDatabase database, int oldVersion, int newVersion);

    /** onCreate */
    void b(SQLiteDatabase database);
}
