// Replacement for DBFlow 2's com.raizlabs.android.dbflow.structure.ModelAdapter, written from the 17 adapters in content/model that extend it and from its callers: rows are written and read through the adapter's own bindings.
package com.b.a.a.f;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.b.a.a.b.d_2;
import com.b.a.a.e.a.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class i<T extends h> {
    /** newInstance */
    public abstract T a();

    /** bindToContentValues */
    public abstract void a(ContentValues values, T model);

    /** loadFromCursor(Cursor, Model): columns absent from the cursor are left alone. */
    public abstract void a(Cursor cursor, T model);

    /** bindToStatement: binds the placeholders of {@link #i()}. */
    public abstract void a(SQLiteStatement statement, T model);

    /** getModelClass */
    public abstract Class<T> b();

    /** getTableName */
    public abstract String c();

    /** exists */
    public abstract boolean f(T model);

    /** getPrimaryModelWhere */
    public abstract c_2<T> g(T model);

    /** getCreationQuery */
    public abstract String h();

    /** getInsertStatementQuery */
    protected abstract String i();

    // Model caching is not part of this replacement; these are here for the adapters that override them.

    /** cachingEnabled */
    public boolean g() {
        return false;
    }

    /** getCachingColumnName */
    public String f() {
        return null;
    }

    /** getCachingId */
    public Object a(T model) {
        return null;
    }

    /** getCachingIdFromCursorIndex */
    public Object a(Cursor cursor, int index) {
        return null;
    }

    /** loadFromCursor(Cursor): a new model filled from the cursor's current row. */
    public T a(Cursor cursor) {
        T model = a();
        a(cursor, model);
        return model;
    }

    /** insert, with the adapter's INSERT statement. */
    public void b(T model) {
        SQLiteStatement statement = database().compileStatement(i());
        try {
            a(statement, model);
            statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /** update: every bound column of the row the primary-key condition selects. */
    public void c(T model) {
        ContentValues values = new ContentValues();
        a(values, model);
        c_2<T> where = g(model);
        List<String> columns = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        for (String column : values.keySet()) {
            columns.add("`" + column + "`=?");
            args.add(values.get(column));
        }
        args.addAll(Arrays.asList(where.getValues()));
        database().execSQL("UPDATE `" + c() + "` SET " + String.join(",", columns) + " WHERE " + where.getQuery(), args.toArray());
    }

    /** delete: the row the primary-key condition selects. */
    public void d(T model) {
        c_2<T> where = g(model);
        database().execSQL("DELETE FROM `" + c() + "` WHERE " + where.getQuery(), where.getValues());
    }

    private SQLiteDatabase database() {
        return d_2.b(b()).f();
    }
}
