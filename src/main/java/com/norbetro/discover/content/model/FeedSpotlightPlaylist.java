/*
 * Holds one row of feedspotlight_playlists and offers static helpers to load every row and to
 * prune rows against a new list of ids. removeMissing reads the stored rows and decides which to
 * delete. It gathers those rows before deleting them inside runInTransaction, and it publishes
 * them with Model.publish code 2 only when the transaction reports success. Both static methods
 * are synchronized on the class, so concurrent calls to them run one at a time.
 */
package com.norbetro.discover.content.model;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norbetro.discover.util.CollectionUtils;
import com.norbetro.discover.util.DatabaseHelper;
import com.norbetro.discover.util.reactive.Model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedSpotlightPlaylist extends Model {
    public String playlistId;
    public Date   createdAt;

    public FeedSpotlightPlaylist() {
        // An entity built in code carries its construction time in createdAt before it is saved.
        createdAt = new Date();
    }

    public static synchronized List<FeedSpotlightPlaylist> loadAll() {
        String sql = "select * from feedspotlight_playlists";
        return com.b.a.a.e.c_2.a(FeedSpotlightPlaylist.class, sql);
    }

    /**
     * Returns the result of runInTransaction. Example: stored ids a, b and c with newIds [b] give
     * missing=['b'] and gone=['a','c'], so rows a and c are deleted. With newIds [x] or an empty
     * list, missing stays empty and every row is deleted.
     */
    public static synchronized boolean removeMissing(final List<String> newIds) {
        final List<FeedSpotlightPlaylist>   removed = new ArrayList<>();
        final List<String>                  missing = new ArrayList<>();
        final List<String>                  gone = new ArrayList<>();
        String                              quoted;

        // Collects quoted ids of stored rows that appear in newIds, and separately of those that
        // do not. A null id becomes the text 'null'.
        for (FeedSpotlightPlaylist p : loadAll()) {
            // single quotes are doubled so the id stays one SQL string literal
            quoted = "'" + String.valueOf(p.playlistId).replace("'", "''") + "'";
            if (newIds.contains(p.playlistId))
                missing.add(quoted);
            else
                gone.add(quoted);
        }

        // No stored id appears in newIds, so the table is cleared with one unconditional delete
        // instead of batched IN lists. removed is filled by a second loadAll before the delete
        // runs.
        if (missing.isEmpty()) {
            removed.addAll(loadAll());
            return DatabaseHelper.runInTransaction(new DatabaseHelper.TransactionAdapter() {
                @Override
                public void runWork(SQLiteDatabase db) {
                    db.execSQL("delete from feedspotlight_playlists");
                }
                @Override
                public void onFinished(boolean successful) {
                    if (successful)
                        for (FeedSpotlightPlaylist p : removed)
                            Model.publish(p, 2);
                }
            });
        }
        else {
            // Each IN list holds at most 50 ids; for example, 120 gone ids become batches of 50,
            // 50 and 20. The rows to publish are selected here, before the delete, because they
            // can no longer be read afterwards.
            CollectionUtils.forEachBatch(gone, 50, new CollectionUtils.BatchConsumer<String>() {
                @Override
                public void accept(List<String> items) {
                    String sql = "select * from feedspotlight_playlists where playlist_id in (" + TextUtils.join(",", items) + ");";
                    removed.addAll(com.b.a.a.e.c_2.a(FeedSpotlightPlaylist.class, sql));
                }
            });
            return DatabaseHelper.runInTransaction(new DatabaseHelper.TransactionAdapter() {
                @Override
                public void runWork(final SQLiteDatabase db) {
                    // The delete uses the same batching inside runWork, so every batch runs within
                    // the single runInTransaction call whose success decides whether anything is
                    // published.
                    CollectionUtils.forEachBatch(gone, 50, new CollectionUtils.BatchConsumer<String>() {
                        @Override
                        public void accept(List<String> items) {
                            String sql = "delete from feedspotlight_playlists where playlist_id in (" + TextUtils.join(",", items) + ");";
                            db.execSQL(sql);
                        }
                    });
                }
                @Override
                public void onFinished(boolean successful) {
                    // When successful is false nothing is published, even though removed already
                    // holds the rows.
                    if (successful)
                        for (FeedSpotlightPlaylist p : removed)
                            Model.publish(p, 2);
                }
            });
        }
    }
}
