/*
 * Maps NamedPlaylistSong objects onto rows of namedplaylist_songs, whose identity is the pair of
 * playlist_id and song_id. Each override casts its untyped model to NamedPlaylistSong and
 * delegates to a typed method. Those methods write ContentValues, bind the four insert
 * placeholders in declared column order, or copy Cursor columns back. Existence checks and key
 * queries both combine a playlist_id condition with a song_id condition, so position and
 * created_at never decide identity.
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

public final class NamedPlaylistSongTable extends i {

    @Override
    public h a() {
        return newEntity();
    }

    @Override
    public final Class<NamedPlaylistSong> b() {
        return NamedPlaylistSong.class;
    }

    @Override
    public final String c() {
        return "namedplaylist_songs";
    }

    @Override
    public final boolean f(h model) {
        return this.exists((NamedPlaylistSong) model);
    }

    @Override
    public final c_2 g(h model) {
        return this.buildKeyQuery((NamedPlaylistSong) model);
    }

    @Override
    public final String h() {
        // Every column is NOT NULL ON CONFLICT FAIL. Both UNIQUE pairs replace on conflict, so
        // within a playlist each position and each song appears once. Example: inserting song 5 at
        // position 0 where song 3 already sits removes song 3's row.
        return "CREATE TABLE IF NOT EXISTS `namedplaylist_songs`(`position` INTEGER NOT NULL ON CONFLICT FAIL, `playlist_id` TEXT NOT NULL ON CONFLICT FAIL, `song_id` INTEGER NOT NULL ON CONFLICT FAIL, `created_at` INTEGER NOT NULL ON CONFLICT FAIL DEFAULT CURRENT_TIMESTAMP, UNIQUE (`position`, `playlist_id`) ON CONFLICT REPLACE, UNIQUE (`playlist_id`, `song_id`) ON CONFLICT REPLACE, PRIMARY KEY(`playlist_id`, `song_id`));";
    }

    @Override
    protected final String i() {
        return "INSERT INTO `namedplaylist_songs` (`POSITION`, `PLAYLIST_ID`, `SONG_ID`, `CREATED_AT`) VALUES (?, ?, ?, ?)";
    }
    @Override
    public final void a(ContentValues values, h model) {
        this.writeValues(values, (NamedPlaylistSong) model);
    }

    @Override
    public final void a(Cursor cursor, h model) {
        this.readRow(cursor, (NamedPlaylistSong) model);
    }

    @Override
    public final void a(SQLiteStatement statement, h model) {
        this.bindStatement(statement, (NamedPlaylistSong) model);
    }

    public final void writeValues(ContentValues values, NamedPlaylistSong song) {
        // A null position is written as NULL, which the NOT NULL ON CONFLICT FAIL column rejects
        // on insert.
        if(song.position != null) {
            values.put("position", song.position);
        }
        else {
            values.putNull("position");
        }

        if(song.playlistId != null) {
            values.put("playlist_id", song.playlistId);
        }
        else {
            values.putNull("playlist_id");
        }

        // songId is a primitive, so it is always written, as 0 when unset.
        values.put("song_id", Integer.valueOf(song.songId));
        Object value = d_2.c(Date.class).b(song.createdAt);
        if(value != null) {
            values.put("created_at", ((Long)value));
        }
        else {
            values.putNull("created_at");
        }
    }

    public final void readRow(Cursor cursor, NamedPlaylistSong song) {
        // A column missing from the cursor gives -1 and leaves that field untouched. Fields read
        // this way are boxed, never null.
        int index = cursor.getColumnIndex("position");
        if(index != -1) {
            song.position = Integer.valueOf(cursor.getInt(index));
        }

        index = cursor.getColumnIndex("playlist_id");
        if(index != -1) {
            song.playlistId = cursor.getString(index);
        }

        index = cursor.getColumnIndex("song_id");
        if(index != -1) {
            song.songId = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("created_at");
        if(index != -1) {
            // The stored long is turned back into a Date through d_2.c(Date.class), mirroring
            // writeValues.
            song.createdAt = (Date) d_2.c(Date.class).a(Long.valueOf(cursor.getLong(index)));
        }
    }

    public final void bindStatement(SQLiteStatement statement, NamedPlaylistSong song) {
        // Bind order is position, playlist_id, song_id, created_at, matching the insert SQL. A
        // null position or playlistId is bound as NULL.
        if(song.position != null) {
            statement.bindLong(1, ((long)song.position.intValue()));
        }
        else {
            statement.bindNull(1);
        }

        if(song.playlistId != null) {
            statement.bindString(2, song.playlistId);
        }
        else {
            statement.bindNull(2);
        }

        statement.bindLong(3, song.songId);
        Object value = d_2.c(Date.class).b(song.createdAt);
        if(value != null) {
            statement.bindLong(4, ((Long)value).longValue());
        }
        else {
            statement.bindNull(4);
        }
    }

    public final boolean exists(NamedPlaylistSong song) {
        // Queries NamedPlaylistSong rows with the two-column key condition from buildKeyQuery.
        return new g().a(NamedPlaylistSong.class).a(this.buildKeyQuery(song)).e();
    }

    
    public final c_2<NamedPlaylistSong> buildKeyQuery(NamedPlaylistSong song) {
        // Both conditions must match, so the same song in two playlists counts as two separate
        // rows.
        return new c_2<>(NamedPlaylistSong.class, b_2.a("playlist_id").a((Object) song.playlistId), b_2.a("song_id").a(Integer.valueOf(song.songId)));
    }

    public final NamedPlaylistSong newEntity() {
        return new NamedPlaylistSong();
    }
}
