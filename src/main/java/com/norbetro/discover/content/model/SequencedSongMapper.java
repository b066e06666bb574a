/*
 * Maps SequencedSong objects to and from sequenced_songs rows, with position as the key column.
 * Each override casts the generic model and hands it to a typed method for binding, ContentValues,
 * cursor reads or the key condition. The remaining overrides return the table name, the insert
 * SQL, the create SQL and the key column name. The bound columns, in order, are position, song_id,
 * flags and created_at.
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
public final class SequencedSongMapper extends i {

    @Override
    public final h a() {
        return newInstance();
    }

    @Override
    public final void a(SQLiteStatement statement, h model) {
        bindStatement(statement, (SequencedSong) model);
    }

    /**
     * Index 1 is position, bound as NULL when no position has been assigned yet. songId and flags2
     * are primitives and are always bound.
     */
    public final void bindStatement(final SQLiteStatement statement, final SequencedSong v) {
        if (v.position2 != null) {
            statement.bindLong(1, v.position2);
        } else {
            statement.bindNull(1);
        }
        statement.bindLong(2, v.songId);
        statement.bindLong(3, v.flags2);
        // When the value obtained for createdAt is null, the column is bound as NULL.
        Object dbValue = d_2.c(Date.class).b(v.createdAt);
        if (dbValue != null) {
            statement.bindLong(4, (Long) dbValue);
        } else {
            statement.bindNull(4);
        }
    }

    @Override
    public final Object a(h model) {
        return getId((SequencedSong) model);
    }

    /**
     * The key is position2, which can be null for a row that has not been given a position yet.
     */
    public final Object getId(SequencedSong v) {
        return v.position2;
    }

    @Override
    public final void a(ContentValues values, h model) {
        toContentValues(values, (SequencedSong) model);
    }

    /**
     * Every column is written, with putNull for a missing position or date, so an update from
     * these values clears those fields instead of skipping them.
     */
    public final void toContentValues(ContentValues values, SequencedSong v) {
        if (v.position2 != null) {
            values.put("position", v.position2);
        } else {
            values.putNull("position");
        }
        values.put("song_id", v.songId);
        values.put("flags", v.flags2);
        Object dbValue = d_2.c(Date.class).b(v.createdAt);
        if (dbValue != null) {
            values.put("created_at", (Long) dbValue);
        } else {
            values.putNull("created_at");
        }
    }

    @Override
    public final void a(Cursor cursor, h model) {
        fromCursor(cursor, (SequencedSong) model);
    }

    /**
     * A column missing from the cursor leaves its field untouched, and a NULL position becomes
     * null rather than 0.
     */
    public final void fromCursor(Cursor c, SequencedSong v) {
        int columnIndex=c.getColumnIndex("position");
        if(columnIndex!=-1){
            if(c.isNull(columnIndex)){
                v.position2=null;
            }else{
                v.position2=c.getInt(columnIndex);
            }
        }
        columnIndex=c.getColumnIndex("song_id");
        if(columnIndex!=-1){
            v.songId=c.getInt(columnIndex);
        }
        columnIndex=c.getColumnIndex("flags");
        if(columnIndex!=-1){
            v.flags2=c.getInt(columnIndex);
        }
        columnIndex=c.getColumnIndex("created_at");
        if(columnIndex!=-1){
            if(c.isNull(columnIndex)){
                v.createdAt=null;
            }else{
                v.createdAt=(Date) d_2.c(Date.class).a(c.getLong(columnIndex));
            }
        }
    }

    @Override
    public final c_2 g(h model) {
        return primaryKeyQuery((SequencedSong) model);
    }

    /**
     * Builds the key condition position equal to this object's position2.
     */
    public final c_2<SequencedSong> primaryKeyQuery(final SequencedSong v) {
        return new c_2<>(SequencedSong.class,b_2.a("position").a(v.position2));
    }

    @Override
    public final boolean f(h model) {
        return exists((SequencedSong) model);
    }

    /**
     * Checks for a row at the same position, not for a row with the same song.
     */
    public final boolean exists(final SequencedSong model) {
        return new g().a(SequencedSong.class).a(primaryKeyQuery(model)).e();
    }

    @Override
    public final String c() {
        return "sequenced_songs";
    }

    @Override
    protected final String i() {
        // The column order here must match the bind indexes used in bindStatement.
        return "INSERT INTO `sequenced_songs` (`POSITION`, `SONG_ID`, `FLAGS`, `CREATED_AT`) VALUES (?, ?, ?, ?)";
    }

    @Override
    public final boolean g() {
        return true;
    }

    public final SequencedSong newInstance(){
        return new SequencedSong();
    }

    @Override
    public final Class<SequencedSong> b() {
        return SequencedSong.class;
    }

    @Override
    public final String h() {
        // position is unique with REPLACE, so a second row saved at an occupied position
        // overwrites the first. song_id has no unique constraint, so one song can appear at
        // several positions.
        return "CREATE TABLE IF NOT EXISTS `sequenced_songs`(`position` INTEGER UNIQUE ON CONFLICT REPLACE, `song_id` INTEGER, `flags` INTEGER, `created_at` INTEGER, PRIMARY KEY(`position`));";
    }

    @Override
    public final Object a(final Cursor c, final int index) {
        // Reads the key column at the given index as an int.
        return c.getInt(index);
    }

    @Override
    public final String f() {
        return "position";
    }
}
