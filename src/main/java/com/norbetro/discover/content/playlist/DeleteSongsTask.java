/*
 * Deletes a list of song ids from the saved_songs table inside one database transaction. runWork
 * splits the ids into batches of 50 and hands each batch to SongDeleter, which calls deleteSongs
 * to run one delete statement per batch.
 */
package com.norbetro.discover.content.playlist;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norbetro.discover.util.CollectionUtils;
import com.norbetro.discover.util.DatabaseHelper;

import java.util.List;

class DeleteSongsTask extends DatabaseHelper.TransactionAdapter {
    final SavedSongsPlaylist owner;
    final List songs;

    DeleteSongsTask(SavedSongsPlaylist owner, List songs) {
        this.owner = owner;
        this.songs = songs;
    }

    static void deleteSongs(SQLiteDatabase database, List songIds) {
        // The ids are joined with commas into the IN list, so a batch [3, 7] becomes one statement
        // ending in (3,7).
        database.execSQL("delete from saved_songs where song_id in (" + TextUtils.join(",", songIds) + ");");
    }

    @Override
    public void runWork(SQLiteDatabase database) {
        CollectionUtils.forEachBatch(this.songs, 50, SongDeleter.of(database));
    }

    @Override
    public void onFinished(boolean success) {
    }
}
