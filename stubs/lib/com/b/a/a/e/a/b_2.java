// Replacement for DBFlow 2's com.raizlabs.android.dbflow.sql.builder.Condition, written from its callers (the primary-key conditions of the content/model adapters): column = value, the value bound as a parameter.
package com.b.a.a.e.a;

public class b_2 {
    final String column;
    Object value;

    private b_2(String column) {
        this.column = column;
    }

    /** column */
    public static b_2 a(String column) {
        return new b_2(column);
    }

    /** is */
    public b_2 a(Object value) {
        this.value = value;
        return this;
    }
}
