/*
 * Maps NewFindsSong objects to rows of the newfinds_songs table and back. Each typed method (bind,
 * read, write, key query, existence check) serves one direction, and the overrides taking the base
 * model type cast it to NewFindsSong and delegate to them. The same song_id value acts as key
 * column, key value and key query. The CREATE statement makes song_id unique with REPLACE on
 * conflict, so inserting an existing id replaces that row instead of failing.
 */
package com.norbetro.discover.content.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

public final class NewFindsSongTable extends com.b.a.a.f.i {

    public final NewFindsSong newEntity() {
        return new NewFindsSong();
    }

    public void bindStatement(SQLiteStatement statement, NewFindsSong song) {
        // Indexes 1 and 2 must follow the column order of the INSERT text from i(): SONG_ID then
        // CREATED_AT.
        statement.bindLong(1, song.songId);
        Object createdAt = com.b.a.a.b.d_2.c(Date.class).b(song.createdAt);
        // A null result, as for a null createdAt, is bound as SQL NULL because bindLong cannot
        // take null.
        if (createdAt != null) {
            statement.bindLong(2, (Long) createdAt);
        } else {
            statement.bindNull(2);
        }
    }

    public void readRow(Cursor cursor, NewFindsSong song) {
        int songIdIndex = cursor.getColumnIndex("song_id");
        // getColumnIndex returns -1 when the projection lacks the column; the field then keeps
        // whatever the object already held.
        if (songIdIndex != -1) {
            song.songId = cursor.getInt(songIdIndex);
        }

        int createdAtIndex = cursor.getColumnIndex("created_at");
        if (createdAtIndex != -1) {
            // NULL is checked first so a missing date stays null instead of being converted from
            // the 0 that getLong yields for NULL.
            if (cursor.isNull(createdAtIndex)) {
                song.createdAt = null;
            } else {
                song.createdAt = (Date) com.b.a.a.b.d_2.c(Date.class).a(cursor.getLong(createdAtIndex));
            }
        }
    }

    public void writeValues(ContentValues values, NewFindsSong song) {
        values.put("song_id", song.songId);
        // Mirrors bindStatement: a null result is stored as an explicit NULL under created_at.
        Object createdAt = com.b.a.a.b.d_2.c(Date.class).b(song.createdAt);
        if (createdAt != null) {
            values.put("created_at", (Long) createdAt);
        } else {
            values.putNull("created_at");
        }
    }

    /**
     * Builds the match on song_id used by exists and by the g(model) override; two songs with the
     * same songId match the same row.
     */
    public com.b.a.a.e.a.c_2<NewFindsSong> buildKeyQuery(NewFindsSong song) {
        return new com.b.a.a.e.a.c_2<>(NewFindsSong.class,
                com.b.a.a.e.a.b_2.a("song_id").a(Integer.valueOf(song.songId)));
    }

    public boolean exists(NewFindsSong song) {
        // True when the key query finds a row for this songId.
        return new com.b.a.a.e.b.g().a(NewFindsSong.class).a(buildKeyQuery(song)).e();
    }

    @Override
    public String f() {
        return "song_id";
    }

    @Override
    public Class<NewFindsSong> b() {
        return NewFindsSong.class;
    }

    @Override
    public String c() {
        return "newfinds_songs";
    }

    @Override
    protected final String i() {
        return "INSERT INTO `newfinds_songs` (`SONG_ID`, `CREATED_AT`) VALUES (?, ?)";
    }

    @Override
    public String h() {
        // ON CONFLICT REPLACE on song_id turns a duplicate insert into an overwrite of the older
        // row.
        return "CREATE TABLE IF NOT EXISTS `newfinds_songs`(`song_id` INTEGER UNIQUE ON CONFLICT REPLACE, `created_at` INTEGER, PRIMARY KEY(`song_id`));";
    }

    public Object getKeyValue(NewFindsSong song) {
        return song.songId;
    }

    @Override
    public boolean g() {
        return true;
    }

    @Override
    public com.b.a.a.f.h a() {
        return newEntity();
    }

    @Override
    public void a(Cursor cursor, com.b.a.a.f.h model) {
        readRow(cursor, (NewFindsSong) model);
    }

    @Override
    public void a(ContentValues values, com.b.a.a.f.h model) {
        writeValues(values, (NewFindsSong) model);
    }

    @Override
    public boolean f(com.b.a.a.f.h model) {
        return exists((NewFindsSong) model);
    }

    @Override
    public com.b.a.a.e.a.c_2 g(com.b.a.a.f.h model) {
        return buildKeyQuery((NewFindsSong) model);
    }

    @Override
    public Object a(com.b.a.a.f.h model) {
        return getKeyValue((NewFindsSong) model);
    }

    @Override
    public void a(SQLiteStatement statement, com.b.a.a.f.h model) {
        bindStatement(statement, (NewFindsSong) model);
    }

    @Override
    public Object a(Cursor cursor, int index) {
        return cursor.getInt(index);
    }
}
