// Replacement for DBFlow 2's com.raizlabs.android.dbflow.converter.TypeConverter, written from its callers (the content/model adapters).
package com.b.a.a.c;

public abstract class TypeConverter<DB, M> {
    /** getModelValue: the field value for a database value. */
    public abstract M a(DB dbValue);

    /** getDBValue: the database value for a field value. */
    public abstract DB b(M model);
}
