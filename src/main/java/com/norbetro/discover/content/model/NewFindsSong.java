/*
 * Keeps songs in newfinds_songs and prunes them against a current set of song ids. removeMissing
 * loads every stored record and keeps those whose songId is in the current collection. It deletes
 * the rest inside a transaction, and after a successful commit it publishes each deleted record
 * with code 1. Both static methods are synchronized on the class. The static block registers the
 * table's columns once, at class load.
 */
package com.norbetro.discover.content.model;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.b.a.a.e.c_2;
import com.norbetro.discover.content.playlist.entries.PlaylistItem;
import com.norbetro.discover.content.schema.ColumnDefinition;
import com.norbetro.discover.content.schema.ColumnType;
import com.norbetro.discover.content.schema.TableDefinition;
import com.norbetro.discover.util.CollectionUtils;
import com.norbetro.discover.util.DatabaseHelper;
import com.norbetro.discover.util.reactive.Model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class NewFindsSong extends PlaylistItem {

    public int songId;

    public Date createdAt = new Date();

    static {
        // Describes the newfinds_songs table: song_id and created_at, which defaults to the current timestamp.
        ColumnDefinition createdAtColumn = new ColumnDefinition("created_at", ColumnType.Timestamp, 4);
        createdAtColumn.setDefault("CURRENT_TIMESTAMP");
        TableDefinition.getTable("newfinds_songs")
                .addColumn("song_id", ColumnType.Integer, 5)
                .addColumn(createdAtColumn)
                .toSql();
    }

    /**
     * Example: stored ids {1, 2, 3} with current {2, 5} give matches [2], so records 1 and 3 are
     * deleted. An empty current collection deletes all three. currentSongIds must not be null.
     */
    public static synchronized boolean removeMissing(Collection<Integer> currentSongIds) {
        final List<Integer> matches = new ArrayList<>();
        final List<NewFindsSong> stored = new ArrayList<>();
        for (NewFindsSong item : findAll()) {
            if (currentSongIds.contains(item.songId)) {
                matches.add(item.songId);
            }
        }

        if (matches.isEmpty()) {
            // None of the stored songs are current any more, so all records are deleted.
            stored.addAll(findAll());
            return DatabaseHelper.runInTransaction(new DatabaseHelper.TransactionAdapter() {
                @Override
                public void runWork(SQLiteDatabase db) {
                    db.execSQL("delete from newfinds_songs;");
                }

                @Override
                public void onFinished(boolean success) {
                    if (success) {
                        for (NewFindsSong song : stored) {
                            Model.publish(song, 1);
                        }
                    }
                }
            });

        } else {
            // Each stored record whose id is not among the matches is queued for deletion and
            // later publication.
            for (NewFindsSong item : findAll()) {
                if (!matches.contains(item.songId)) {
                    stored.add(item);
                }
            }
            return DatabaseHelper.runInTransaction(new DatabaseHelper.TransactionAdapter() {
                @Override
                public void runWork(final SQLiteDatabase db) {
                    final List<Integer> staleIds = new ArrayList<>();
                    for (NewFindsSong song : stored) {
                        staleIds.add(song.songId);
                    }
                    // The stale ids go to forEachBatch with a size of 50, and each list it hands
                    // over becomes one IN (...) delete. The ids are ints, so joining them into the
                    // SQL text needs no quoting.
                    CollectionUtils.forEachBatch(staleIds, 50, new CollectionUtils.BatchConsumer<Integer>() {
                        @Override
                        public void accept(List<Integer> ids) {
                            String sql = "delete from newfinds_songs where song_id in ("+ TextUtils.join(",", ids)+");";
                            db.execSQL(sql);
                        }
                    });
                }

                @Override
                public void onFinished(boolean success) {
                    // Publishing waits for success, so a rolled-back delete sends no
                    // notifications.
                    if (success) {
                        for (NewFindsSong song : stored) {
                            Model.publish(song, 1);
                        }
                    }
                }
            });
        }

    }

    public static synchronized List<NewFindsSong> findAll() {
        // Reads every row, with no filter and no ordering.
        return c_2.a(NewFindsSong.class, "select * from newfinds_songs");
    }


}
