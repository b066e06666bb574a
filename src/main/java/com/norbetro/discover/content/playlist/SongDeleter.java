/*
 * Batch consumer bound to one database. CollectionUtils.forEachBatch calls accept with each slice
 * of song ids, and accept forwards the slice to DeleteSongsTask.deleteSongs on the database
 * captured at construction.
 */
package com.norbetro.discover.content.playlist;

import android.database.sqlite.SQLiteDatabase;

import com.norbetro.discover.util.CollectionUtils;

import java.util.List;

final class SongDeleter implements CollectionUtils.BatchConsumer {
    private final SQLiteDatabase database;

    private SongDeleter(SQLiteDatabase database) {
        this.database = database;
    }

    public static CollectionUtils.BatchConsumer of(SQLiteDatabase database) {
        return new SongDeleter(database);
    }

    @Override
    public void accept(List batch) {
        DeleteSongsTask.deleteSongs(database, batch);
    }
}
