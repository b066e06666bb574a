/*
 * Maps Genre objects to rows of genres, which has an integer id key, a text name, an integer
 * selected flag and an integer last_used. Overrides that take the base model cast it to Genre and
 * forward to the typed methods, so any other model type throws ClassCastException. Identity is by
 * id, not name. The nullable name and last_used are handled explicitly when writing, reading and
 * binding.
 */
package com.norbetro.discover.content.model;

public final class GenreTable extends com.b.a.a.f.i {


    @Override
    public Object a(android.database.Cursor cursor, int columnIndex) {
    // The key is INTEGER, so the value is read with getInt and boxed to Integer.
    final java.lang.Object result =  cursor.getInt(columnIndex);

    return result;
}

    @Override
    public java.lang.Object a(com.b.a.a.f.h model) {
    final java.lang.Object result =  getPrimaryValue( (Genre) model);

    return result;
}

    @Override
    public void a(android.content.ContentValues values, com.b.a.a.f.h model) {
    fillValues(values, (Genre) model);

}

    /**
     * id and selected are primitives and are written unconditionally. name and last_used become
     * NULL when absent, so saving a Genre with no lastUsed clears any stored value.
     */
    public void fillValues(android.content.ContentValues values, Genre entity) {
    values.put("id", java.lang.Integer.valueOf(entity.id));
    if (entity.name != null) {
        values.put("name", entity.name);
    } else {
        values.putNull("name");
    }
    values.put("selected", java.lang.Integer.valueOf(entity.selected));
    // The object returned for lastUsed is cast to Long below, so it must be a Long or null.
    final java.lang.Object lastUsedObject =  com.b.a.a.b.d_2.c(java.util.Date.class).b(entity.lastUsed);

    if (lastUsedObject != null) {
        values.put("last_used", (java.lang.Long) lastUsedObject);
    } else {
        values.putNull("last_used");
    }

}

    @Override
    public void a(android.database.Cursor cursor, com.b.a.a.f.h model) {
    readCursor(cursor, (Genre) model);

}

    /**
     * name and last_used are checked with isNull first, so a NULL column sets the field to null. A
     * column missing from the cursor leaves its field unchanged.
     */
    public void readCursor(android.database.Cursor cursor, Genre entity) {
    int columnIndexid = cursor.getColumnIndex("id");

    if (columnIndexid != -1) {
        entity.id = cursor.getInt(columnIndexid);
    }
    int columnIndexname = cursor.getColumnIndex("name");

    if (columnIndexname != -1) {
        if (cursor.isNull(columnIndexname)) {
            entity.name = null;
        } else {
            entity.name = cursor.getString(columnIndexname);
        }
    }
    int columnIndexselected = cursor.getColumnIndex("selected");

    if (columnIndexselected != -1) {
        entity.selected = cursor.getInt(columnIndexselected);
    }
    int columnIndexlastUsed = cursor.getColumnIndex("last_used");

    if (columnIndexlastUsed != -1) {
        if (cursor.isNull(columnIndexlastUsed)) {
            entity.lastUsed = null;
        } else {
            entity.lastUsed = (java.util.Date) com.b.a.a.b.d_2.c(java.util.Date.class).a(cursor.getLong(columnIndexlastUsed));
        }
    }

}

    @Override
    public void a(android.database.sqlite.SQLiteStatement statement, com.b.a.a.f.h model) {
    bindStatement(statement, (Genre) model);

}

    public void bindStatement(android.database.sqlite.SQLiteStatement statement, Genre entity) {
    // Indexes 1 to 4 follow the column order of the INSERT in i(). The int fields id and selected
    // are bound with bindLong.
    statement.bindLong(1, entity.id);
    if (entity.name != null) {
        statement.bindString(2, entity.name);
    } else {
        statement.bindNull(2);
    }
    statement.bindLong(3, entity.selected);
    final java.lang.Object lastUsedObject =  com.b.a.a.b.d_2.c(java.util.Date.class).b(entity.lastUsed);

    if (lastUsedObject != null) {
        statement.bindLong(4, (java.lang.Long) lastUsedObject);
    } else {
        statement.bindNull(4);
    }

}

    public final Genre newEntity() {
    final Genre result = new Genre();

    return result;
}

    public boolean exists(Genre entity) {
    final boolean result =  new com.b.a.a.e.b.g().a(Genre.class).a(queryById(entity)).e();

    return result;
}

    @Override
    public java.lang.Class<Genre> b() {
    return Genre.class;
}

    public java.lang.Object getPrimaryValue(Genre entity) {
    // id is an int that defaults to 0, so exists on a Genre never given an id looks for the row
    // with id 0.
    final java.lang.Object result =  entity.id;

    return result;
}

    public com.b.a.a.e.a.c_2<Genre> queryById(Genre entity) {
    final com.b.a.a.e.a.c_2 result =  new com.b.a.a.e.a.c_2<Genre>(Genre.class, com.b.a.a.e.a.b_2.a("id").a(java.lang.Integer.valueOf(entity.id)));

    return result;
}

    @Override
    public com.b.a.a.e.a.c_2 g(com.b.a.a.f.h model) {
    final com.b.a.a.e.a.c_2 result =  queryById( (Genre) model);

    return result;
}

    @Override
    public java.lang.String c() {
    return "genres";
}

    @Override
    public java.lang.String f() {
    return "id";
}

    @Override
    public boolean f(com.b.a.a.f.h model) {
    final boolean result =  exists( (Genre) model);

    return result;
}

    @Override
    public boolean g() {
    return true;
}

    @Override
    public java.lang.String h() {
    // No NOT NULL or conflict clauses are declared, unlike the playlist tables, so NULL or
    // repeated names are accepted; only id is constrained, as the primary key.
    return "CREATE TABLE IF NOT EXISTS `genres`(`id` INTEGER, `name` TEXT, `selected` INTEGER, `last_used` INTEGER, PRIMARY KEY(`id`));";
}

    @Override
    protected final java.lang.String i() {
    return "INSERT INTO `genres` (`ID`, `NAME`, `SELECTED`, `LAST_USED`) VALUES (?, ?, ?, ?)";
}

    @Override
    public com.b.a.a.f.h a() {
    final com.b.a.a.f.h result =  newEntity();

    return result;
}

}
