// Replacement for DBFlow 2's com.raizlabs.android.dbflow.converter.DateConverter: a Date is stored as its epoch milliseconds, null as NULL.
package com.b.a.a.c;

import java.util.Date;

public class DateConverter extends TypeConverter<Long, Date> {
    @Override
    public Date a(Long dbValue) {
        return dbValue == null ? null : new Date(dbValue);
    }

    @Override
    public Long b(Date model) {
        return model == null ? null : model.getTime();
    }
}
