/*
 * Maps SongPreRoll objects to and from song_pre_rolls rows keyed by song_id, with url, created_at,
 * updated_at and genre columns. Each override casts the generic model and calls a typed method to
 * bind an insert statement, fill ContentValues, read a cursor or build the key condition. The
 * other overrides return the table name, the insert SQL, the create SQL and the key column name.
 * Absent values become SQL NULL, and both dates are stored as integers.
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

/**
 * Mapper
 */
public final class SongPreRollMapper extends i {

    @Override
    public final h a() {
        return newInstance();
    }

    @Override
    public final void a(SQLiteStatement statement, h model) {
        bindStatement(statement, (SongPreRoll) model);
    }

    /**
     * Bind indexes follow the insert SQL: 1 song_id, 2 url, 3 created_at, 4 updated_at, 5 genre.
     * Absent strings are bound with bindNull, because SQLiteStatement.bindString rejects null.
     */
    public final void bindStatement(final SQLiteStatement statement, final SongPreRoll v) {
        statement.bindLong(1, v.songId);
        if (v.url != null) {
            statement.bindString(2, v.url);
        } else {
            statement.bindNull(2);
        }
        // Each date's value comes from d_2.c(Date.class), and a null result is bound as NULL.
        Object dbValue = d_2.c(Date.class).b(v.createdAt);
        if (dbValue != null) {
            statement.bindLong(3, (Long) dbValue);
        } else {
            statement.bindNull(3);
        }
        dbValue = d_2.c(Date.class).b(v.updatedAt);
        if (dbValue != null) {
            statement.bindLong(4, (Long) dbValue);
        } else {
            statement.bindNull(4);
        }
        if (v.genre != null) {
            statement.bindString(5, v.genre);
        } else {
            statement.bindNull(5);
        }
    }

    @Override
    public final Object a(h model) {
        return getId((SongPreRoll) model);
    }

    public final Object getId(SongPreRoll v) {
        return v.songId;
    }

    @Override
    public final void a(ContentValues values, h model) {
        toContentValues(values, (SongPreRoll) model);
    }

    /**
     * Every column is written, using putNull for absent values, so an update from these values
     * clears fields instead of leaving them.
     */
    public final void toContentValues(ContentValues values, SongPreRoll v) {
        values.put("song_id", v.songId);
        if (v.url != null) {
            values.put("url", v.url);
        } else {
            values.putNull("url");
        }
        Object dbValue = d_2.c(Date.class).b(v.createdAt);
        if (dbValue != null) {
            values.put("created_at", (Long) dbValue);
        } else {
            values.putNull("created_at");
        }
        dbValue = d_2.c(Date.class).b(v.updatedAt);
        if (dbValue != null) {
            values.put("updated_at", (Long) dbValue);
        } else {
            values.putNull("updated_at");
        }
        if (v.genre != null) {
            values.put("genre", v.genre);
        } else {
            values.putNull("genre");
        }
    }

    @Override
    public final void a(Cursor cursor, h model) {
        fromCursor(cursor, (SongPreRoll) model);
    }

    /**
     * Reads only the columns the cursor has, so after a partial select the other fields keep their
     * earlier values. NULL text and date columns become null fields, while song_id is a primitive
     * and is read directly.
     */
    public final void fromCursor(Cursor c, SongPreRoll v) {
        int columnIndex=c.getColumnIndex("song_id");
        if(columnIndex!=-1){
            v.songId=c.getInt(columnIndex);
        }
        columnIndex=c.getColumnIndex("url");
        if(columnIndex!=-1){
            if(c.isNull(columnIndex)){
                v.url=null;
            }else{
                v.url=c.getString(columnIndex);
            }
        }
        columnIndex=c.getColumnIndex("created_at");
        if(columnIndex!=-1){
            if(c.isNull(columnIndex)){
                v.createdAt=null;
            }else{
                v.createdAt=(Date) d_2.c(Date.class).a(c.getLong(columnIndex));
            }
        }
        columnIndex=c.getColumnIndex("updated_at");
        if(columnIndex!=-1){
            if(c.isNull(columnIndex)){
                v.updatedAt=null;
            }else{
                v.updatedAt=(Date) d_2.c(Date.class).a(c.getLong(columnIndex));
            }
        }
        columnIndex=c.getColumnIndex("genre");
        if(columnIndex!=-1){
            if(c.isNull(columnIndex)){
                v.genre=null;
            }else{
                v.genre=c.getString(columnIndex);
            }
        }
    }

    @Override
    public final c_2 g(h model) {
        return primaryKeyQuery((SongPreRoll) model);
    }

    /**
     * Builds the key condition song_id equal to this object's songId, which exists() also uses.
     */
    public final c_2<SongPreRoll> primaryKeyQuery(final SongPreRoll v) {
        return new c_2<>(SongPreRoll.class,b_2.a("song_id").a(v.songId));
    }

    @Override
    public final boolean f(h model) {
        return exists((SongPreRoll) model);
    }

    /**
     * True when a row with the same song_id is stored.
     */
    public final boolean exists(final SongPreRoll model) {
        return new g().a(SongPreRoll.class).a(primaryKeyQuery(model)).e();
    }

    @Override
    public final String c() {
        return "song_pre_rolls";
    }

    @Override
    protected final String i() {
        return "INSERT INTO `song_pre_rolls` (`SONG_ID`, `URL`, `CREATED_AT`, `UPDATED_AT`, `GENRE`) VALUES (?, ?, ?, ?, ?)";
    }

    @Override
    public final boolean g() {
        return true;
    }

    public final SongPreRoll newInstance(){
        return new SongPreRoll();
    }

    @Override
    public final Class<SongPreRoll> b() {
        return SongPreRoll.class;
    }

    @Override
    public final String h() {
        // song_id is unique with REPLACE, so saving a pre-roll for the same song id again replaces
        // the stored row.
        return "CREATE TABLE IF NOT EXISTS `song_pre_rolls`(`song_id` INTEGER UNIQUE ON CONFLICT REPLACE, `url` TEXT, `created_at` INTEGER, `updated_at` INTEGER, `genre` TEXT, PRIMARY KEY(`song_id`));";
    }

    @Override
    public final Object a(final Cursor c, final int index) {
        // Reads the key column at the given index as an int.
        return c.getInt(index);
    }

    @Override
    public final String f() {
        // Names song_id as the key column, matching getId and primaryKeyQuery.
        return "song_id";
    }
}
