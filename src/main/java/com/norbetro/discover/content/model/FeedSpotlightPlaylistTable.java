/*
 * Maps FeedSpotlightPlaylist objects to rows of feedspotlight_playlists, whose schema matches
 * feed_playlists column for column. Overrides that take the generic model cast it to
 * FeedSpotlightPlaylist and delegate to the typed helpers, so the write path (fillValues,
 * bindStatement), the read path (readCursor) and the key path (getPrimaryValue, queryById, exists)
 * all work on the same two fields. Identity is playlistId; createdAt is carried along but plays no
 * part in lookups.
 */
package com.norbetro.discover.content.model;

public final class FeedSpotlightPlaylistTable extends com.b.a.a.f.i {


    @Override
    public Object a(android.database.Cursor cursor, int columnIndex) {
    // The primary key is text, so the value at this index is read with getString.
    final java.lang.Object result =  cursor.getString(columnIndex);

    return result;
}

    @Override
    public java.lang.Object a(com.b.a.a.f.h model) {
    final java.lang.Object result =  getPrimaryValue( (FeedSpotlightPlaylist) model);

    return result;
}

    @Override
    public void a(android.content.ContentValues values, com.b.a.a.f.h model) {
    fillValues(values, (FeedSpotlightPlaylist) model);

}

    /**
     * playlistId goes in as text or NULL. createdAt goes in as a Long or NULL, depending on what
     * the converter call returns.
     */
    public void fillValues(android.content.ContentValues values, FeedSpotlightPlaylist entity) {
    if (entity.playlistId != null) {
        values.put("playlist_id", entity.playlistId);
    } else {
        values.putNull("playlist_id");
    }
    // The returned object is cast to Long before it is stored, so it must be a Long or null.
    final java.lang.Object createdAtObject =  com.b.a.a.b.d_2.c(java.util.Date.class).b(entity.createdAt);

    if (createdAtObject != null) {
        values.put("created_at", (java.lang.Long) createdAtObject);
    } else {
        values.putNull("created_at");
    }

}

    @Override
    public void a(android.database.Cursor cursor, com.b.a.a.f.h model) {
    readCursor(cursor, (FeedSpotlightPlaylist) model);

}

    /**
     * Each column is looked up by name, and a column missing from the cursor (index -1) is
     * skipped, leaving that field as it was.
     */
    public void readCursor(android.database.Cursor cursor, FeedSpotlightPlaylist entity) {
    int columnIndexplaylistId = cursor.getColumnIndex("playlist_id");

    if (columnIndexplaylistId != -1) {
        entity.playlistId = cursor.getString(columnIndexplaylistId);
    }
    int columnIndexcreatedAt = cursor.getColumnIndex("created_at");

    if (columnIndexcreatedAt != -1) {
        // The raw long from the cursor goes through the converter for Date.class and the result is
        // cast to Date. There is no isNull check, and the schema keeps created_at NOT NULL.
        entity.createdAt = (java.util.Date) com.b.a.a.b.d_2.c(java.util.Date.class).a(cursor.getLong(columnIndexcreatedAt));
    }

}

    @Override
    public void a(android.database.sqlite.SQLiteStatement statement, com.b.a.a.f.h model) {
    bindStatement(statement, (FeedSpotlightPlaylist) model);

}

    /**
     * Position 1 is playlist_id and position 2 is created_at, matching the column list in i().
     */
    public void bindStatement(android.database.sqlite.SQLiteStatement statement, FeedSpotlightPlaylist entity) {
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

    public final FeedSpotlightPlaylist newEntity() {
    final FeedSpotlightPlaylist result = new FeedSpotlightPlaylist();

    return result;
}

    public boolean exists(FeedSpotlightPlaylist entity) {
    // Existence is decided by the queryById condition, so only a matching playlist_id counts.
    final boolean result =  new com.b.a.a.e.b.g().a(FeedSpotlightPlaylist.class).a(queryById(entity)).e();

    return result;
}

    @Override
    public java.lang.Class<FeedSpotlightPlaylist> b() {
    return FeedSpotlightPlaylist.class;
}

    public java.lang.Object getPrimaryValue(FeedSpotlightPlaylist entity) {
    final java.lang.Object result =  entity.playlistId;

    return result;
}

    public com.b.a.a.e.a.c_2<FeedSpotlightPlaylist> queryById(FeedSpotlightPlaylist entity) {
    // Filters on playlist_id equal to entity.playlistId, the same key returned by getPrimaryValue
    // and f().
    final com.b.a.a.e.a.c_2 result =  new com.b.a.a.e.a.c_2<FeedSpotlightPlaylist>(FeedSpotlightPlaylist.class, com.b.a.a.e.a.b_2.a("playlist_id").a( (java.lang.Object) entity.playlistId));

    return result;
}

    @Override
    public com.b.a.a.e.a.c_2 g(com.b.a.a.f.h model) {
    final com.b.a.a.e.a.c_2 result =  queryById( (FeedSpotlightPlaylist) model);

    return result;
}

    @Override
    public java.lang.String c() {
    return "feedspotlight_playlists";
}

    @Override
    public java.lang.String f() {
    return "playlist_id";
}

    @Override
    public boolean f(com.b.a.a.f.h model) {
    final boolean result =  exists( (FeedSpotlightPlaylist) model);

    return result;
}

    @Override
    public boolean g() {
    return true;
}

    @Override
    public java.lang.String h() {
    // Because the UNIQUE constraint on playlist_id resolves conflicts with REPLACE, saving an
    // existing id overwrites its row. A NULL playlist_id or created_at fails under NOT NULL ON
    // CONFLICT FAIL.
    return "CREATE TABLE IF NOT EXISTS `feedspotlight_playlists`(`playlist_id` TEXT NOT NULL ON CONFLICT FAIL UNIQUE ON CONFLICT REPLACE, `created_at` INTEGER NOT NULL ON CONFLICT FAIL DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY(`playlist_id`));";
}

    @Override
    protected final java.lang.String i() {
    // The two placeholders are filled by bindStatement in this column order.
    return "INSERT INTO `feedspotlight_playlists` (`PLAYLIST_ID`, `CREATED_AT`) VALUES (?, ?)";
}

    @Override
    public com.b.a.a.f.h a() {
    final com.b.a.a.f.h result =  newEntity();

    return result;
}

}
