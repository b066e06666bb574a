/*
 * Maps FeedPlaylist objects to and from rows of the feed_playlists table, which has a text
 * playlist_id key and an integer created_at column. The typed methods fillValues, readCursor and
 * bindStatement do the column work. Each override that takes the base model type casts it to
 * FeedPlaylist and forwards to one of them, so passing any other model type throws
 * ClassCastException. Lookups by key go through queryById, which exists and g both build on.
 */
package com.norbetro.discover.content.model;

public final class FeedPlaylistTable extends com.b.a.a.f.i {


    @Override
    public Object a(android.database.Cursor cursor, int columnIndex) {
    // Reads the column as a String, matching the TEXT type of the playlist_id key.
    final java.lang.Object result =  cursor.getString(columnIndex);

    return result;
}

    @Override
    public java.lang.Object a(com.b.a.a.f.h model) {
    final java.lang.Object result =  getPrimaryValue( (FeedPlaylist) model);

    return result;
}

    @Override
    public void a(android.content.ContentValues values, com.b.a.a.f.h model) {
    fillValues(values, (FeedPlaylist) model);

}

    /**
     * Writes both fields under their column names. A null playlistId, or a null result for
     * createdAt, is stored as an explicit NULL rather than left out of values.
     */
    public void fillValues(android.content.ContentValues values, FeedPlaylist entity) {
    if (entity.playlistId != null) {
        values.put("playlist_id", entity.playlistId);
    } else {
        values.putNull("playlist_id");
    }
    // The object returned for createdAt is cast to Long below, so it must be a Long or null; any
    // other type throws ClassCastException.
    final java.lang.Object createdAtObject =  com.b.a.a.b.d_2.c(java.util.Date.class).b(entity.createdAt);

    if (createdAtObject != null) {
        values.put("created_at", (java.lang.Long) createdAtObject);
    } else {
        values.putNull("created_at");
    }

}

    @Override
    public void a(android.database.Cursor cursor, com.b.a.a.f.h model) {
    readCursor(cursor, (FeedPlaylist) model);

}

    /**
     * A field is set only when its column is in the cursor. A projection that leaves a column out
     * keeps whatever value the entity already holds.
     */
    public void readCursor(android.database.Cursor cursor, FeedPlaylist entity) {
    int columnIndexplaylistId = cursor.getColumnIndex("playlist_id");

    if (columnIndexplaylistId != -1) {
        entity.playlistId = cursor.getString(columnIndexplaylistId);
    }
    int columnIndexcreatedAt = cursor.getColumnIndex("created_at");

    if (columnIndexcreatedAt != -1) {
        // No isNull check is made here, unlike GenreTable; the schema declares created_at NOT
        // NULL.
        entity.createdAt = (java.util.Date) com.b.a.a.b.d_2.c(java.util.Date.class).a(cursor.getLong(columnIndexcreatedAt));
    }

}

    @Override
    public void a(android.database.sqlite.SQLiteStatement statement, com.b.a.a.f.h model) {
    bindStatement(statement, (FeedPlaylist) model);

}

    /**
     * Binding indexes follow the column order of the INSERT from i(): 1 is playlist_id and 2 is
     * created_at. Reordering either side would put values into the wrong columns.
     */
    public void bindStatement(android.database.sqlite.SQLiteStatement statement, FeedPlaylist entity) {
    if (entity.playlistId != null) {
        statement.bindString(1, entity.playlistId);
    } else {
        statement.bindNull(1);
    }
    final java.lang.Object createdAtObject =  com.b.a.a.b.d_2.c(java.util.Date.class).b(entity.createdAt);

    if (createdAtObject != null) {
        statement.bindLong(2, (java.lang.Long) createdAtObject);
    } else {
        statement.bindNull(2);
    }

}

    public final FeedPlaylist newEntity() {
    final FeedPlaylist result = new FeedPlaylist();

    return result;
}

    public boolean exists(FeedPlaylist entity) {
    // The query condition comes from queryById, so the check uses playlistId alone and ignores
    // createdAt.
    final boolean result =  new com.b.a.a.e.b.g().a(FeedPlaylist.class).a(queryById(entity)).e();

    return result;
}

    @Override
    public java.lang.Class<FeedPlaylist> b() {
    return FeedPlaylist.class;
}

    public java.lang.Object getPrimaryValue(FeedPlaylist entity) {
    final java.lang.Object result =  entity.playlistId;

    return result;
}

    public com.b.a.a.e.a.c_2<FeedPlaylist> queryById(FeedPlaylist entity) {
    // The condition compares playlist_id with entity.playlistId, the same value that
    // getPrimaryValue returns.
    final com.b.a.a.e.a.c_2 result =  new com.b.a.a.e.a.c_2<FeedPlaylist>(FeedPlaylist.class, com.b.a.a.e.a.b_2.a("playlist_id").a( (java.lang.Object) entity.playlistId));

    return result;
}

    @Override
    public com.b.a.a.e.a.c_2 g(com.b.a.a.f.h model) {
    final com.b.a.a.e.a.c_2 result =  queryById( (FeedPlaylist) model);

    return result;
}

    @Override
    public java.lang.String c() {
    return "feed_playlists";
}

    @Override
    public java.lang.String f() {
    return "playlist_id";
}

    @Override
    public boolean f(com.b.a.a.f.h model) {
    final boolean result =  exists( (FeedPlaylist) model);

    return result;
}

    @Override
    public boolean g() {
    return true;
}

    @Override
    public java.lang.String h() {
    // playlist_id is both the primary key and UNIQUE ON CONFLICT REPLACE, so inserting an id that
    // already exists replaces the old row instead of failing. A NULL in either column fails the
    // insert, and created_at takes CURRENT_TIMESTAMP when it is omitted.
    return "CREATE TABLE IF NOT EXISTS `feed_playlists`(`playlist_id` TEXT NOT NULL ON CONFLICT FAIL UNIQUE ON CONFLICT REPLACE, `created_at` INTEGER NOT NULL ON CONFLICT FAIL DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY(`playlist_id`));";
}

    @Override
    protected final java.lang.String i() {
    // bindStatement fills the two placeholders at indexes 1 and 2.
    return "INSERT INTO `feed_playlists` (`PLAYLIST_ID`, `CREATED_AT`) VALUES (?, ?)";
}

    @Override
    public com.b.a.a.f.h a() {
    final com.b.a.a.f.h result =  newEntity();

    return result;
}

}
