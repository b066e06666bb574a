/*
 * Trending-song rows keyed by song id with a creation time, plus a pruning routine that keeps only
 * the song ids a caller supplies. retainSongs loads all rows and collects, without repeats, the
 * stored ids missing from the argument. It then either clears trending_songs or deletes those ids
 * in groups of 50 inside DatabaseHelper.runInTransaction. Removed rows are read before deletion
 * and are passed to Model.publish only after the transaction reports success. The static
 * initialiser registers the song_id and created_at columns with TableDefinition when the class
 * first loads.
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

public class TrendingSong extends PlaylistItem {

    public int songId;

    /**
     * Defaults to the construction time. TrendingSongAdapter.fromCursor overwrites it, and sets
     * null when the column is null.
     */
    public Date createdAt = new Date();

    /**
     * Example: stored 3, 7 and 9 with argument {7, 11} gives songIdsToDelete [7] and
     * songIdsNotRetained [3, 9], so rows 3 and 9 are deleted and published. If no stored id is in
     * the argument, every row goes.
     */
    public static synchronized boolean retainSongs(Collection<Integer> songIds) {
        final List<TrendingSong> allSongsToBeDeleted = new ArrayList<>();
        List<Integer> songIdsToDelete = new ArrayList<>();
        final List<Integer> songIdsNotRetained = new ArrayList<>();

        for (TrendingSong next : getAll()) {
            if (songIds.contains(next.songId)) {
                songIdsToDelete.add(next.songId);
            } else if (!songIdsNotRetained.contains(next.songId)) {
                songIdsNotRetained.add(next.songId);
            }
        }

        if (songIdsToDelete.isEmpty()) {
            //In this case we're clearing them all so we
            //publish all of them
            allSongsToBeDeleted.addAll(getAll());

            return DatabaseHelper.runInTransaction(new DatabaseHelper.TransactionAdapter() {
                @Override
                public void runWork(SQLiteDatabase db) {
                    db.execSQL("delete from trending_songs;");
                }

                @Override
                public void onFinished(boolean s) {
                    if (s) {
                        for (TrendingSong next : allSongsToBeDeleted) {
                            Model.publish(next, 1);
                        }
                    }
                }
            });
        } else {
            CollectionUtils.forEachBatch(songIdsNotRetained, 50, new CollectionUtils.BatchConsumer<Integer>() {
                @Override
                public void accept(List<Integer> idGroup) {
                    // Song ids are ints, so they are joined into the IN list without quoting.
                    allSongsToBeDeleted.addAll(c_2.a(TrendingSong.class, "select * from trending_songs where song_id in (" + TextUtils.join(",", idGroup) + ");"));
                }
            });

            return DatabaseHelper.runInTransaction(new DatabaseHelper.TransactionAdapter() {
                @Override
                public void runWork(SQLiteDatabase db) {
                    CollectionUtils.forEachBatch(songIdsNotRetained, 50, new CollectionUtils.BatchConsumer<Integer>() {
                        @Override
                        public void accept(List<Integer> idGroup) {
                            db.execSQL("delete from trending_songs where song_id in (" + TextUtils.join(",", idGroup) + ");");
                        }
                    });
                }

                @Override
                public void onFinished(boolean s) {
                    if (s) {
                        for (TrendingSong next : allSongsToBeDeleted) {
                            Model.publish(next, 1);
                        }
                    }
                }
            });
        }
    }

    static {
        ColumnDefinition create = new ColumnDefinition("created_at", ColumnType.Timestamp, 4);
        // The default is set on the definition before addColumn receives the finished object.
        create.setDefaultSql("CURRENT_TIMESTAMP");

        TableDefinition.getTable("trending_songs")
                .addColumn("song_id", ColumnType.Integer, 5)
                .addColumn(create)
                .toSql();
    }

    public synchronized static List<TrendingSong> getAll() {
        return c_2.a(TrendingSong.class, "select * from trending_songs");
    }

}
