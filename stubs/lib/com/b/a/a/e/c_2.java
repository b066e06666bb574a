// Replacement for DBFlow 2's com.raizlabs.android.dbflow.sql.SqlUtils, written from its callers: runs a query on the app's database and loads each row through the model's adapter.
package com.b.a.a.e;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;

import com.b.a.a.b.d_2;
import com.b.a.a.f.h;
import com.b.a.a.f.i;

import java.util.ArrayList;
import java.util.List;

public final class c_2 {
    private c_2() {
    }

    /** queryList: every row of the query as a model. */
    public static <T extends h> List<T> a(Class<T> table, String sql) {
        return queryList(table, sql);
    }

    /** querySingle: the first row of the query as a model, or null when there is none. */
    public static <T extends h> T b(Class<T> table, String sql) {
        Cursor cursor = query(d_2.b(table).f(), sql);
        try {
            return cursor.moveToFirst() ? d_2.e(table).a(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public static <T extends h> List<T> queryList(Class<T> table, String sql, Object... args) {
        i<T> adapter = d_2.e(table);
        List<T> models = new ArrayList<>();
        Cursor cursor = query(d_2.b(table).f(), sql, args);
        try {
            while (cursor.moveToNext()) {
                models.add(adapter.a(cursor));
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /** rawQuery with the arguments bound by type (Integer as integer, null as NULL, ...), not as text. */
    public static Cursor query(SQLiteDatabase db, String sql, final Object... args) {
        return db.rawQueryWithFactory((database, driver, editTable, query) -> {
            bind(query, args);
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    public static void bind(SQLiteProgram program, Object... args) {
        for (int n = 0; n < args.length; n++) {
            DatabaseUtils.bindObjectToProgram(program, n + 1, args[n]);
        }
    }
}
