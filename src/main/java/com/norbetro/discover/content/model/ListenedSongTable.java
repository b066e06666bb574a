/*
 * Maps ListenedSong objects onto rows of listened_songs, keyed by the integer song_id. Each
 * override casts its untyped model to ListenedSong and delegates to a typed method. Those methods
 * fill a ContentValues map, bind the compiled insert in its column order, or copy Cursor columns
 * back into the object. Existence checks and key queries share the single song_id condition from
 * buildKeyQuery.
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

public final class ListenedSongTable extends i {

    @Override
    public h a() {
        return newEntity();
    }

    @Override
    public final Class<ListenedSong> b() {
        return ListenedSong.class;
    }

    @Override
    public final String c() {
        return "listened_songs";
    }

    @Override
    public final boolean f(h model) {
        return this.exists((ListenedSong) model);
    }

    @Override
    public final c_2 g(h model) {
        return this.buildKeyQuery((ListenedSong) model);
    }

    @Override
    public final String h() {
        // Neither column is declared NOT NULL and created_at has no default, so a stored NULL
        // created_at is possible and readRow checks for it.
        return "CREATE TABLE IF NOT EXISTS `listened_songs`(`song_id` INTEGER UNIQUE ON CONFLICT REPLACE, `created_at` INTEGER, PRIMARY KEY(`song_id`));";
    }

    @Override
    protected final String i() {
        return "INSERT INTO `listened_songs` (`SONG_ID`, `CREATED_AT`) VALUES (?, ?)";
    }
    @Override
    public final void a(ContentValues values, h model) {
        this.writeValues(values, (ListenedSong) model);
    }

    @Override
    public final void a(Cursor cursor, h model) {
        this.readRow(cursor, (ListenedSong) model);
    }

    @Override
    public final Object a(Cursor cursor, int index) {
        // Reads the key as an int, to match the INTEGER song_id column.
        return cursor.getInt(index);
    }

    @Override
    public final void a(SQLiteStatement statement, h model) {
        this.bindStatement(statement, (ListenedSong) model);
    }

    @Override
    public final Object a(h model) {
        return this.keyOf((ListenedSong) model);
    }

    @Override
    public final boolean g() {
        return true;
    }

    @Override
    public final String f() {
        return "song_id";
    }
    public final void writeValues(ContentValues values, ListenedSong song) {
        // songId is a primitive int, so it is always written. An unset value goes in as 0.
        values.put("song_id", Integer.valueOf(song.songId));
        Object value = d_2.c(Date.class).b(song.createdAt);
        if(value != null) {
            values.put("created_at", ((Long)value));
        }
        else {
            values.putNull("created_at");
        }
    }

    public final void readRow(Cursor cursor, ListenedSong song) {
        int index = cursor.getColumnIndex("song_id");
        if(index != -1) {
            song.songId = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("created_at");
        if(index != -1) {
            // A NULL created_at becomes a null createdAt instead of being converted from getLong's
            // result.
            if(cursor.isNull(index)) {
                song.createdAt = null;
            }
            else {
                song.createdAt = (Date) d_2.c(Date.class).a(Long.valueOf(cursor.getLong(index)));
            }
        }
    }

    public final void bindStatement(SQLiteStatement statement, ListenedSong song) {
        // Position 1 is song_id and position 2 is created_at, the column order of the insert SQL.
        statement.bindLong(1, song.songId);
        Object value = d_2.c(Date.class).b(song.createdAt);
        if(value != null) {
            statement.bindLong(2, ((Long)value).longValue());
        }
        else {
            statement.bindNull(2);
        }
    }

    public final boolean exists(ListenedSong song) {
        // Queries ListenedSong rows with the song_id condition only.
        return new g().a(ListenedSong.class).a(this.buildKeyQuery(song)).e();
    }

    public final Object keyOf(ListenedSong song) {
        // The key is boxed to an Integer, the same type a(Cursor, int) returns for this table.
        return Integer.valueOf(song.songId);
    }

    public final c_2<ListenedSong> buildKeyQuery(ListenedSong song) {
        return new c_2<>(ListenedSong.class, b_2.a("song_id").a(Integer.valueOf(song.songId)));
    }

    public final ListenedSong newEntity() {
        return new ListenedSong();
    }
}
