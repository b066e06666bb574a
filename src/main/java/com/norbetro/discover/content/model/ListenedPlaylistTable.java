/*
 * Maps Playlist2 objects onto rows of the listened_playlists table, with playlist_id as the only
 * key column and created_at stored as a Long. Each override takes an untyped model, casts it to
 * Playlist2 and passes it to a typed method below, so the column logic lives in those typed
 * methods. Data goes out through a ContentValues map or through the compiled insert statement,
 * whose placeholder order must match the insert column list, and comes back in from a Cursor.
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

public final class ListenedPlaylistTable extends i {

    @Override
    public h a() {
        return newEntity();
    }

    @Override
    public final Class<Playlist2> b() {
        return Playlist2.class;
    }

    @Override
    public final String c() {
        return "listened_playlists";
    }

    @Override
    public final boolean f(h model) {
        return this.exists((Playlist2) model);
    }

    @Override
    public final c_2 g(h model) {
        return this.buildKeyQuery((Playlist2) model);
    }

    @Override
    public final String h() {
        // A null playlist_id makes the insert fail. The UNIQUE clause on playlist_id asks for
        // REPLACE when the same id is saved again.
        return "CREATE TABLE IF NOT EXISTS `listened_playlists`(`playlist_id` TEXT NOT NULL ON CONFLICT FAIL UNIQUE ON CONFLICT REPLACE, `created_at` INTEGER NOT NULL ON CONFLICT FAIL DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY(`playlist_id`));";
    }

    @Override
    protected final String i() {
        return "INSERT INTO `listened_playlists` (`PLAYLIST_ID`, `CREATED_AT`) VALUES (?, ?)";
    }
    @Override
    public final void a(ContentValues values, h model) {
        this.writeValues(values, (Playlist2) model);
    }

    @Override
    public final void a(Cursor cursor, h model) {
        this.readRow(cursor, (Playlist2) model);
    }

    @Override
    public final Object a(Cursor cursor, int index) {
        // Reads the value at the given index as a String, the type of the TEXT playlist_id key.
        return cursor.getString(index);
    }

    @Override
    public final void a(SQLiteStatement statement, h model) {
        this.bindStatement(statement, (Playlist2) model);
    }

    @Override
    public final Object a(h model) {
        return this.keyOf((Playlist2) model);
    }

    @Override
    public final boolean g() {
        return true;
    }

    @Override
    public final String f() {
        return "playlist_id";
    }
    public final void writeValues(ContentValues values, Playlist2 playlist) {
        // A null playlistId is written as SQL NULL, which the NOT NULL ON CONFLICT FAIL column
        // then rejects.
        if(playlist.playlistId != null) {
            values.put("playlist_id", playlist.playlistId);
        }
        else {
            values.putNull("playlist_id");
        }

        // Only a Long result from d_2.c(Date.class) is stored. A null result becomes SQL NULL.
        Object value = d_2.c(Date.class).b(playlist.createdAt);
        if(value != null) {
            values.put("created_at", ((Long)value));
        }
        else {
            values.putNull("created_at");
        }
    }

    public final void readRow(Cursor cursor, Playlist2 playlist) {
        // getColumnIndex returns -1 when the cursor lacks the column, so a narrower projection
        // leaves that field as it was.
        int index = cursor.getColumnIndex("playlist_id");
        if(index != -1) {
            playlist.playlistId = cursor.getString(index);
        }

        index = cursor.getColumnIndex("created_at");
        if(index != -1) {
            // The stored long is boxed and turned back into a Date through d_2.c(Date.class), the
            // same call chain that produced it on write.
            playlist.createdAt = (Date) d_2.c(Date.class).a(Long.valueOf(cursor.getLong(index)));
        }
    }

    public final void bindStatement(SQLiteStatement statement, Playlist2 playlist) {
        // Placeholder 1 is playlist_id and placeholder 2 is created_at, the order of the insert
        // SQL.
        if(playlist.playlistId != null) {
            statement.bindString(1, playlist.playlistId);
        }
        else {
            statement.bindNull(1);
        }

        Object value = d_2.c(Date.class).b(playlist.createdAt);
        if(value != null) {
            statement.bindLong(2, ((Long)value).longValue());
        }
        else {
            statement.bindNull(2);
        }
    }

    public final boolean exists(Playlist2 playlist) {
        // Runs a query on Playlist2 filtered by the key condition from buildKeyQuery, so only
        // playlist_id decides existence.
        return new g().a(Playlist2.class).a(this.buildKeyQuery(playlist)).e();
    }

    public final Object keyOf(Playlist2 playlist) {
        return playlist.playlistId;
    }

    public final c_2<Playlist2> buildKeyQuery(Playlist2 playlist) {
        // Only playlist_id is matched, so created_at plays no part in identity.
        return new c_2<>(Playlist2.class, b_2.a("playlist_id").a((Object) playlist.playlistId));
    }


    public final Playlist2 newEntity() {
        return new Playlist2();
    }
}
