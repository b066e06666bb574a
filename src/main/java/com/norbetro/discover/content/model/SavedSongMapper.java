/*
 * Maps SavedSong objects to and from saved_songs rows: binding insert statements, filling
 * ContentValues, reading cursors and building the key condition. Each override casts the generic
 * model to SavedSong and hands it to a typed method with the same job. The remaining overrides
 * return the table name, the insert SQL, the create SQL and the key column name. song_id is the
 * primary key, and the create SQL makes a second row with the same song_id replace the first.
 */
package com.norbetro.discover.content.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.b.a.a.e.a.b_2;
import com.b.a.a.e.a.c_2;
import com.b.a.a.e.b.g;
import com.b.a.a.f.h;
import com.b.a.a.f.i;

/**
 * Mapper
 */
public final class SavedSongMapper extends i {

    @Override
    public final h a() {
        return newInstance();
    }

    @Override
    public final void a(SQLiteStatement statement, h model) {
        bindStatement(statement, (SavedSong) model);
    }

    /**
     * Parameter indexes follow the column order of the insert SQL: 1 is song_id and 2 is
     * created_at, and a null createdAt is bound as SQL NULL.
     */
    public final void bindStatement(final SQLiteStatement statement, final SavedSong v) {
        statement.bindLong(1, v.songId);
        if (v.createdAt != null) {
            statement.bindLong(2, v.createdAt);
        } else {
            statement.bindNull(2);
        }
    }

    @Override
    public final Object a(h model) {
        return getId((SavedSong) model);
    }

    /**
     * The key value is the song id, boxed to an Integer.
     */
    public final Object getId(SavedSong v) {
        return v.songId;
    }

    @Override
    public final void a(ContentValues values, h model) {
        toContentValues(values, (SavedSong) model);
    }

    public final void toContentValues(ContentValues values, SavedSong v) {
        values.put("song_id", v.songId);
        if (v.createdAt != null) {
            values.put("created_at", v.createdAt);
        } else {
            values.putNull("created_at");
        }
    }

    @Override
    public final void a(Cursor cursor, h model) {
        fromCursor(cursor, (SavedSong) model);
    }

    /**
     * A column missing from the cursor leaves its field as it was, so a query that selects only
     * song_id keeps the old createdAt.
     */
    public final void fromCursor(Cursor c, SavedSong v) {
        int columnIndex=c.getColumnIndex("song_id");
        if(columnIndex!=-1){
            v.songId=c.getInt(columnIndex);
        }
        columnIndex=c.getColumnIndex("created_at");
        if(columnIndex!=-1){
            if(c.isNull(columnIndex)){
                v.createdAt=null;
            }else{
                v.createdAt=c.getLong(columnIndex);
            }
        }
    }

    @Override
    public final c_2 g(h model) {
        return primaryKeyQuery((SavedSong) model);
    }

    /**
     * Builds the key condition song_id equal to this object's songId, which exists() also uses.
     */
    public final c_2<SavedSong> primaryKeyQuery(final SavedSong v) {
        return new c_2<>(SavedSong.class,b_2.a("song_id").a(v.songId));
    }

    @Override
    public final boolean f(h model) {
        return exists((SavedSong) model);
    }

    public final boolean exists(final SavedSong model) {
        return new g().a(SavedSong.class).a(primaryKeyQuery(model)).e();
    }

    @Override
    public final String c() {
        return "saved_songs";
    }

    @Override
    protected final String i() {
        return "INSERT INTO `saved_songs` (`SONG_ID`, `CREATED_AT`) VALUES (?, ?)";
    }

    @Override
    public final boolean g() {
        return true;
    }

    public final SavedSong newInstance(){
        return new SavedSong();
    }

    @Override
    public final Class<SavedSong> b() {
        return SavedSong.class;
    }

    @Override
    public final String h() {
        // With UNIQUE ON CONFLICT REPLACE, saving the same song_id twice leaves one row, holding
        // the later values.
        return "CREATE TABLE IF NOT EXISTS `saved_songs`(`song_id` INTEGER UNIQUE ON CONFLICT REPLACE, `created_at` INTEGER, PRIMARY KEY(`song_id`));";
    }

    @Override
    public final Object a(final Cursor c, final int index) {
        // Reads the key column at the given index as an int.
        return c.getInt(index);
    }

    @Override
    public final String f() {
        return "song_id";
    }
}
