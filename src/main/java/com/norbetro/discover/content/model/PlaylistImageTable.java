/*
 * Maps PlaylistImage objects onto rows of namedplaylist_images, identified by the pair of
 * playlist_id and image_url. Each override casts its untyped model to PlaylistImage and delegates
 * to a typed method. Those methods fill ContentValues, bind the four insert placeholders in
 * declared column order, or copy Cursor columns back into the object. Existence checks and key
 * queries share the same two-column condition, so position and created_at play no part in
 * identity.
 */
package com.norbetro.discover.content.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.b.a.a.b.d_2;
import com.b.a.a.e.a.b_2;
import com.b.a.a.e.a.c_2;
import com.b.a.a.e.b.g;
import com.b.a.a.f.h;
import com.b.a.a.f.i;

import java.util.Date;

public final class PlaylistImageTable extends i {

    @Override
    public h a() {
        return newEntity();
    }

    @Override
    public final Class<PlaylistImage> b() {
        return PlaylistImage.class;
    }

    @Override
    public final String c() {
        return "namedplaylist_images";
    }

    @Override
    public final boolean f(h model) {
        return this.exists((PlaylistImage) model);
    }

    @Override
    public final c_2 g(h model) {
        return this.buildKeyQuery((PlaylistImage) model);
    }

    @Override
    public final String h() {
        // Every column is NOT NULL ON CONFLICT FAIL, so an image without a url, playlist or
        // position cannot be inserted. Both UNIQUE pairs replace on conflict: reusing a position
        // in a playlist replaces the image there, and re-adding the same url replaces its earlier
        // row. Example: adding url B at position 2 where url A sits removes A's row.
        return "CREATE TABLE IF NOT EXISTS `namedplaylist_images`(`position` INTEGER NOT NULL ON CONFLICT FAIL, `playlist_id` TEXT NOT NULL ON CONFLICT FAIL, `image_url` TEXT NOT NULL ON CONFLICT FAIL, `created_at` INTEGER NOT NULL ON CONFLICT FAIL DEFAULT CURRENT_TIMESTAMP, UNIQUE (`position`, `playlist_id`) ON CONFLICT REPLACE, UNIQUE (`playlist_id`, `image_url`) ON CONFLICT REPLACE, PRIMARY KEY(`playlist_id`, `image_url`));";
    }

    @Override
    protected final String i() {
        return "INSERT INTO `namedplaylist_images` (`POSITION`, `PLAYLIST_ID`, `IMAGE_URL`, `CREATED_AT`) VALUES (?, ?, ?, ?)";
    }
    @Override
    public final void a(ContentValues values, h model) {
        this.writeValues(values, (PlaylistImage) model);
    }

    @Override
    public final void a(Cursor cursor, h model) {
        this.readRow(cursor, (PlaylistImage) model);
    }

    @Override
    public final void a(SQLiteStatement statement, h model) {
        this.bindStatement(statement, (PlaylistImage) model);
    }

    public final void writeValues(ContentValues values, PlaylistImage image) {
        // A null position is written as NULL, which the NOT NULL column rejects on insert.
        if(image.position != null) {
            values.put("position", image.position);
        }
        else {
            values.putNull("position");
        }

        if(image.playlistId != null) {
            values.put("playlist_id", image.playlistId);
        }
        else {
            values.putNull("playlist_id");
        }

        // imageUrl is half of the key, so a null here also leaves the row without an identity.
        if(image.imageUrl != null) {
            values.put("image_url", image.imageUrl);
        }
        else {
            values.putNull("image_url");
        }

        Object value = d_2.c(Date.class).b(image.createdAt);
        if(value != null) {
            values.put("created_at", ((Long)value));
        }
        else {
            values.putNull("created_at");
        }
    }

    public final void readRow(Cursor cursor, PlaylistImage image) {
        // A column missing from the cursor gives -1 and leaves that field untouched. A position
        // that is read is always boxed and non-null.
        int index = cursor.getColumnIndex("position");
        if(index != -1) {
            image.position = Integer.valueOf(cursor.getInt(index));
        }

        index = cursor.getColumnIndex("playlist_id");
        if(index != -1) {
            image.playlistId = cursor.getString(index);
        }

        index = cursor.getColumnIndex("image_url");
        if(index != -1) {
            image.imageUrl = cursor.getString(index);
        }

        index = cursor.getColumnIndex("created_at");
        if(index != -1) {
            // The stored long goes back through d_2.c(Date.class) to become a Date, mirroring
            // writeValues.
            image.createdAt = (Date) d_2.c(Date.class).a(Long.valueOf(cursor.getLong(index)));
        }
    }

    public final void bindStatement(SQLiteStatement statement, PlaylistImage image) {
        // Bind order is position, playlist_id, image_url, created_at, matching the insert SQL.
        // Null objects are bound as NULL.
        if(image.position != null) {
            statement.bindLong(1, ((long)image.position.intValue()));
        }
        else {
            statement.bindNull(1);
        }

        if(image.playlistId != null) {
            statement.bindString(2, image.playlistId);
        }
        else {
            statement.bindNull(2);
        }

        if(image.imageUrl != null) {
            statement.bindString(3, image.imageUrl);
        }
        else {
            statement.bindNull(3);
        }

        Object value = d_2.c(Date.class).b(image.createdAt);
        if(value != null) {
            statement.bindLong(4, ((Long)value).longValue());
        }
        else {
            statement.bindNull(4);
        }
    }

    public final boolean exists(PlaylistImage image) {
        // Queries PlaylistImage rows with the two-column condition from buildKeyQuery.
        return new g().a(PlaylistImage.class).a(this.buildKeyQuery(image)).e();
    }


    public final c_2<PlaylistImage> buildKeyQuery(PlaylistImage image) {
        // Both conditions must match, so the same url in two playlists counts as two separate
        // rows.
        return new c_2<>(PlaylistImage.class, b_2.a("playlist_id").a((Object) image.playlistId), b_2.a("image_url").a(
         (Object) image.imageUrl));
    }

    public final PlaylistImage newEntity() {
        // Returns a fresh PlaylistImage whose createdAt is the moment of construction and whose
        // position is still null.
        return new PlaylistImage();
    }
}
