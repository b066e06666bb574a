// Replacement for DBFlow 2's com.raizlabs.android.dbflow.sql.language.Where, which From.where returns (its callers never name it): SELECT * FROM the model's table WHERE ...
package com.b.a.a.e.b;

import android.database.sqlite.SQLiteStatement;

import com.b.a.a.b.d_2;
import com.b.a.a.e.c_2;
import com.b.a.a.f.h;

import java.util.List;

public class Where<T extends h> {
    private final Class<T> table;
    private final String condition;
    private final Object[] args;
    private String orderBy;

    Where(Class<T> table, String condition, Object[] args) {
        this.table = table;
        this.condition = condition;
        this.args = args;
    }

    /** orderBy */
    public Where<T> a(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /** hasData: whether any row matches. */
    public boolean e() {
        SQLiteStatement statement = d_2.b(table).f().compileStatement(
                "SELECT EXISTS(SELECT 1 FROM `" + d_2.a(table) + "` WHERE " + condition + ")");
        try {
            c_2.bind(statement, args);
            return statement.simpleQueryForLong() != 0;
        } finally {
            statement.close();
        }
    }

    /** queryList */
    public List<T> b() {
        return c_2.queryList(table, "SELECT * FROM `" + d_2.a(table) + "` WHERE " + condition
                + (orderBy != null ? " ORDER BY " + orderBy : ""), args);
    }
}
