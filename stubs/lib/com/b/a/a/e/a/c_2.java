// Replacement for DBFlow 2's com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder, written from its callers (the content/model adapters): conditions joined by AND, with "?" for each value.
package com.b.a.a.e.a;

import com.b.a.a.f.h;

public class c_2<T extends h> {
    private final b_2[] conditions;

    public c_2(Class<T> table, b_2... conditions) {
        this.conditions = conditions;
    }

    /** The WHERE text, e.g. "`playlist_id`=? AND `song_id`=?". */
    public String getQuery() {
        StringBuilder query = new StringBuilder();
        for (b_2 condition : conditions) {
            if (query.length() > 0) {
                query.append(" AND ");
            }
            query.append('`').append(condition.column).append("`=?");
        }
        return query.toString();
    }

    /** The values for the placeholders of {@link #getQuery()}, in order. */
    public Object[] getValues() {
        Object[] values = new Object[conditions.length];
        for (int n = 0; n < conditions.length; n++) {
            values[n] = conditions[n].value;
        }
        return values;
    }
}
