// Replacement for DBFlow 2's com.raizlabs.android.dbflow.config.BaseDatabaseDefinition with its FlowSQLiteOpenHelper: opens the named database through SQLiteOpenHelper, hands its callbacks to the app's listener and, on upgrade, runs the registered migrations.
package com.b.a.a.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.b.a.a.a_2;
import com.b.a.a.f.i;
import com.library.android.data.sql.migration.Migration;

import java.util.Collection;

public class BaseDatabaseDefinition {
    private final String name;
    private final int version;
    private final Collection<i<?>> adapters;
    private final String[] migrations;
    private a_2 listener;
    private SQLiteOpenHelper helper;

    BaseDatabaseDefinition(String name, int version, Collection<i<?>> adapters, String[] migrations) {
        this.name = name;
        this.version = version;
        this.adapters = adapters;
        this.migrations = migrations;
    }

    String getDatabaseName() {
        return name;
    }

    synchronized void setHelperListener(a_2 listener) {
        this.listener = listener;
    }

    /** getWritableDatabase: the file is "<name>.db"; opening it may create it. */
    public synchronized SQLiteDatabase f() {
        if (helper == null) {
            helper = new Helper(d_2.getContext());
        }
        return helper.getWritableDatabase();
    }

    synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    private class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, name + ".db", null, version);
        }

        // SQLiteOpenHelper runs onCreate and onUpgrade inside a transaction.
        @Override
        public void onCreate(SQLiteDatabase db) {
            if (listener != null) {
                listener.b(db);
            }
            executeCreations(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (listener != null) {
                listener.a(db, oldVersion, newVersion);
            }
            executeCreations(db);
            executeMigrations(db, oldVersion, newVersion);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            if (listener != null) {
                listener.a(db);
            }
        }

        /** Each adapter's CREATE TABLE IF NOT EXISTS, after the listener's own schema. */
        private void executeCreations(SQLiteDatabase db) {
            for (i<?> adapter : adapters) {
                db.execSQL(adapter.h());
            }
        }

        /** The migration of each version after oldVersion, in version order, after the creations as in DBFlow. */
        private void executeMigrations(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (int v = Math.max(oldVersion + 1, 2); v <= newVersion && v - 2 < migrations.length; v++) {
                try {
                    ((Migration) Class.forName("com.norbetro.discover.content.db.migrations." + migrations[v - 2])
                            .newInstance()).migrate(db);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
