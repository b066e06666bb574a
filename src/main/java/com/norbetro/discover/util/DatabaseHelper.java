/*
 * Static helpers over the SQLite database returned by getDatabase: row counts and existence
 * checks, mapped list queries, raw SQL execution and transactions. prepareInsert compiles an
 * insert statement once and wraps it in a StatementBinder; callers bind one row's values in column
 * order and call insert, then repeat for the next row. runInTransaction passes the database to a
 * TransactionCallback and reports failures and the final outcome back through that same callback.
 */
package com.norbetro.discover.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.norbetro.discover.content.model.Song2;
import com.norbetro.discover.content.schema.ConflictAction;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {
    // Binds values to a compiled statement in column order
    public static class StatementBinder {

        /**
         * One-based index of the next parameter. Every bind call advances it by one, including a
         * null bind, so values must be bound in the same order as the column names given to
         * prepareInsert.
         */
        private int bindIndex = 1;

        private SQLiteStatement statement;

        /**
         * Binds SQL NULL at the current index and reports true, so the typed bind methods skip
         * their own bind and the index is not advanced twice.
         */
        private boolean bindNullIfNull(Object val) {
            if (val == null) {
                statement.bindNull(bindIndex++);
                return true;
            } else {
                return false;
            }
        }

        private void reset() {
            statement.clearBindings();
            bindIndex = 1;
        }

        public StatementBinder(SQLiteStatement statement) {
            this.statement = statement;
        }

        /**
         * Clearing the bindings and rewinding the index after executing lets the same compiled
         * statement take the next row. The returned row id comes straight from executeInsert.
         */
        public long insert() {
            long rowId = statement.executeInsert();
            reset();
            return rowId;
        }

        public StatementBinder bindInt(Integer val) {
            if (!bindNullIfNull(val)) {
                statement.bindLong(bindIndex++, val);
            }
            return this;
        }

        public StatementBinder bindLong(Long val) {
            if (!bindNullIfNull(val)) {
                statement.bindLong(bindIndex++, val);
            }
            return this;
        }

        public StatementBinder bindString(String val) {
            if (!bindNullIfNull(val)) {
                statement.bindString(bindIndex++, val);
            }

            return this;
        }
    }

    /**
     * runWork runs inside an open transaction. onError receives anything runWork throws.
     * onFinished is called last, after the transaction has ended, with the outcome.
     */
    public interface TransactionCallback {
        void runWork(SQLiteDatabase database);
        void onError(Throwable err);
        void onFinished(boolean success);
    }

    /**
     * Gives empty onError and onFinished, so a subclass only has to provide runWork.
     */
    public static abstract class TransactionAdapter implements TransactionCallback{

        @Override
        public void onError(Throwable err) {

        }

        @Override
        public void onFinished(boolean success) {

        }
    }

    public interface CursorMapper<T> {
        T map(Cursor cursor);
    }

    /**
     * simpleQueryForLong reads the first column of the first result row, and the long is cast to
     * int. The statement is closed even when the query throws.
     */
    public static int count(String query) {
        SQLiteDatabase db = getDatabase();
        SQLiteStatement statement = db.compileStatement(query);
        try {
            return (int) statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }

    public static SQLiteDatabase getDatabase() {
        return com.b.a.a.b.d_2.b(Song2.class).f();
    }


    /**
     * With two columns a and b and ConflictAction.Replace, the SQL becomes "insert or replace into
     * t(a,b) VALUES( ?, ? ) ". Any other action uses a plain insert.
     */
    public static StatementBinder prepareInsert(SQLiteDatabase db, String table, String[] colNames, ConflictAction conflictAction) {
        String replaceVerb = (conflictAction == ConflictAction.Replace ?
                "insert or replace into" : "insert into ");
        String [] paramHolders = new String[colNames.length];
        java.util.Arrays.fill(paramHolders, "?");

        String sql = replaceVerb + " " + table + "(" + TextUtils.join(",", colNames) + ") VALUES( " + placeholders(colNames.length) + " ) ";
        SQLiteStatement statement = db.compileStatement(sql);


        return new StatementBinder(statement);
    }

    /**
     * Joins count question marks with ", ", for example 3 gives "?, ?, ?".
     */
    private static String placeholders(int count) {
        String [] phs = new String[count];
        java.util.Arrays.fill(phs, "?");
        return TextUtils.join(", ", phs);
    }

    /**
     * For example, table "t" and column "c" give "t.c".
     */
    public static String qualify(String table, String colName) {
        return table + "." + colName;
    }

    /**
     * Each row is mapped in cursor order. The finally block closes the cursor even if the mapper
     * throws partway through.
     */
    public static <T> List<T> queryList(String sql, CursorMapper<T> mapper) {
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.rawQuery(sql, new String[] {});
        List<T> items = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                items.add(mapper.map(cursor));
            }
        } finally {
            cursor.close();
        }

        return items;
    }

    /**
     * Any Throwable from runWork is caught and passed to onError instead of being rethrown.
     * Because setTransactionSuccessful is skipped in that case, endTransaction rolls the work back
     * and false is returned.
     */
    public static boolean runInTransaction(TransactionCallback callback) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        boolean success = false;
        try {
            callback.runWork(db);
            db.setTransactionSuccessful();
            success = true;
        } catch (Throwable err) {
            callback.onError(err);
        } finally {
            db.endTransaction();
        }
        callback.onFinished(success);

        return success;
    }

    public static <T extends com.b.a.a.f.h> boolean tableExists(Class<T> type) {
        // The exists subquery yields 1 only when the table holds at least one row, so an empty
        // table gives false.
        return count("select exists( select 1 from " + getTableName(type) + ")") == 1;
    }

    public static boolean existsWhere(String table, String idCol, Object id ) {
        // the id is bound as text, compared like a quoted literal
        SQLiteStatement statement = getDatabase().compileStatement("select exists(select 1 from " + table + " where " + idCol + "=? )");
        try {
            statement.bindString(1, String.valueOf(id));
            return (int) statement.simpleQueryForLong() == 1;
        } finally {
            statement.close();
        }
    }

    public static <T extends com.b.a.a.f.h> String getTableName(Class<T> type) {
        return com.b.a.a.b.d_2.e(type).c();
    }

    public static void execute(String sql) {
        getDatabase().execSQL(sql);
    }
}
