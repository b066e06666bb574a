// Replacement for DBFlow 2's com.raizlabs.android.dbflow.sql.language.From, which Select.from returns (its callers never name it).
package com.b.a.a.e.b;

import com.b.a.a.e.a.c_2;
import com.b.a.a.f.h;

public class From<T extends h> {
    private final Class<T> table;

    From(Class<T> table) {
        this.table = table;
    }

    /** where(ConditionQueryBuilder): its values are bound as parameters. */
    public Where<T> a(c_2<T> conditions) {
        return new Where<>(table, conditions.getQuery(), conditions.getValues());
    }

    /** where(String): SQL text as given. */
    public Where<T> a(String condition) {
        return new Where<>(table, condition, new Object[0]);
    }
}
