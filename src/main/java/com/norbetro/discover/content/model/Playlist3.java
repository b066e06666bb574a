/*
 * Playlist records in the playlists table, with static queries and operations that clear saved_at.
 * The unsave methods clear saved_at inside DatabaseHelper.runInTransaction, and only if the work
 * succeeds do they publish every affected record through Model.publish with code 2. Affected
 * records are read before the update runs, so the published objects still carry their earlier
 * savedAt. Every static method is synchronized on the class, so these reads and updates run one at
 * a time.
 */
package com.norbetro.discover.content.model;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norbetro.discover.util.CollectionUtils;
import com.norbetro.discover.util.DatabaseHelper;
import com.norbetro.discover.util.reactive.Model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Playlist3 extends Model {
    public String playlistId;
    public String ownerId;
    public String ownerName;
    public String title;
    public String imageUrl;
    public int songCount;
    public String description;
    public Date savedAt;
    /**
     * Defaults to the construction time, so a new record has a creation date before it is saved.
     */
    public Date createdAt = new Date();

    public synchronized static List<Playlist3> findAll() {
        return com.b.a.a.e.c_2.a(Playlist3.class, "select * from playlists");
    }

    public synchronized static List<Playlist3> findByOwner(final String ownerId) {
        // A null owner gives an empty list rather than a query.
        if (ownerId == null) {
            return new ArrayList<>();
        }
        // The owner id is lowercased and escaped with sqlEscapeString, so only rows whose stored
        // owner_id matches the lowercase form are found.
        return com.b.a.a.e.c_2.a(Playlist3.class,
                "select * from " + "playlists" + " where " + "owner_id" + " = "
                        + DatabaseUtils.sqlEscapeString(ownerId.toLowerCase()) + ";");
    }

    /**
     * Clears saved_at on every saved playlist whose id is not in playlistIds; when none of the
     * kept ids exist in the table, it clears all rows.
     */
    public synchronized static boolean unsaveAllExcept(final List<String> playlistIds) {
        final List<Playlist3> affected = new ArrayList<>();

        final List<String> offsetList = new ArrayList<>();
        // offsetList only records kept ids that are present in the table; its contents serve
        // solely to choose between the two branches.
        for (Playlist3 rec : findAll()) {
            if (playlistIds.contains(rec.playlistId)) {
                offsetList.add("'" + rec.playlistId + "'");
            }
        }

        // Example: with rows A and B and a keep list of [Z], nothing matches, so every row is
        // cleared and A and B are both published, even a row whose saved_at was already null.
        if (offsetList.isEmpty()) {
            affected.addAll(findAll());
            return DatabaseHelper.runInTransaction(new DatabaseHelper.TransactionAdapter() {
                @Override
                public void runWork(SQLiteDatabase db) {
                    db.execSQL("update playlists set " + "saved_at" + " = null;");
                }

                @Override
                public void onFinished(boolean ok) {
                    if (ok) {
                        for (Playlist3 rec : affected) {
                            Model.publish(rec, 2);
                        }
                    }
                }
            });
        } else {
            // Rows to publish are the saved rows whose id is not kept; they are collected before the
            // update runs, which clears them in batches of 50 ids.
            final List<String> clearList = new ArrayList<>();
            // Example: rows A and B are saved, C is not, and the keep list is [A]; offsetList is
            // ['A'], clearList becomes ['B'], and only B is published.
            for (Playlist3 rec : findSaved()) {
                if (rec.playlistId != null && !playlistIds.contains(rec.playlistId)) {
                    affected.add(rec);
                    clearList.add("'" + rec.playlistId + "'");
                }
            }
            return DatabaseHelper.runInTransaction(new DatabaseHelper.TransactionAdapter() {
                @Override
                public void runWork(SQLiteDatabase db) {
                    CollectionUtils.forEachBatch(clearList, 50, new CollectionUtils.BatchConsumer<String>() {
                        @Override
                        public void accept(List<String> list) {
                            db.execSQL("update playlists set " + "saved_at" + " = null where " + "playlist_id" + " in ("
                                    + TextUtils.join(",", list) + ");");
                        }
                    });
                }

                @Override
                public void onFinished(boolean ok) {
                    if (ok) {
                        for (Playlist3 rec : affected) {
                            Model.publish(rec, 2);
                        }
                    }
                }
            });
        }
    }

    public synchronized static boolean unsaveByOwner(final String ownerId) {
        if (ownerId == null) {
            // A null owner returns false without starting a transaction.
            return false;
        }

        final List<Playlist3> affected = new ArrayList<>();
        return DatabaseHelper.runInTransaction(new DatabaseHelper.TransactionAdapter() {
            @Override
            public void runWork(SQLiteDatabase db) {
                // The owner's rows are read inside the transaction, just before the update, so the
                // published list matches the rows that the update clears.
                affected.addAll(Playlist3.findByOwner(ownerId));
                db.execSQL("update " + "playlists" + " set " + "saved_at" + " = null where " + "owner_id" + " = "
                        + DatabaseUtils.sqlEscapeString(ownerId.toLowerCase()) + ";");
            }

            @Override
            public void onFinished(boolean ok) {
                if (ok) {
                    for (Playlist3 rec : affected) {
                        Model.publish(rec, 2);
                    }
                }
            }
        });
    }

    public synchronized static List<Playlist3> findSaved() {
        return com.b.a.a.e.c_2.a(Playlist3.class,
                "select * from " + "playlists" + " where " + "saved_at" + " is not null;");
    }
}
