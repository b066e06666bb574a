/*
 * Keeps the feed_playlists table limited to the playlist ids a caller names, and publishes each
 * removed row through Model.publish once the deletion reports success. retainPlaylists reads every
 * stored row with getAll and splits their ids into those named by the caller and those not. It
 * then either wipes the table or deletes only the unnamed ids, in groups of 50. Rows to publish
 * are read before the delete runs, because afterwards they cannot be read back. Both static
 * methods lock the class, so calls from different threads run one at a time.
 */
package com.norbetro.discover.content.model;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.b.a.a.e.c_2;
import com.norbetro.discover.util.CollectionUtils;
import com.norbetro.discover.util.DatabaseHelper;
import com.norbetro.discover.util.reactive.Model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedPlaylist extends Model {

    public String playlistId;

    public Date createdAt = new Date();

    public static synchronized List<FeedPlaylist> getAll() {
        return c_2.a(FeedPlaylist.class, "select * from feed_playlists");
    }

    /**
     * Example: stored A, B and C with argument [B, X] gives playListIdsToDelete ['B'] and
     * playListIdsToRemove ['A','C'], so only A and C are deleted and published. An empty argument
     * or an empty table takes the wipe-all branch.
     */
    public static synchronized boolean retainPlaylists(List<String> playlistIds) {
        final List<FeedPlaylist> allPlaylistsToBeDeleted = new ArrayList<>();
        List<String> playListIdsToDelete = new ArrayList<>();
        List<String> playListIdsToRemove = new ArrayList<>();

        for (FeedPlaylist playlist : getAll()) {
            // A null playlistId becomes the text null through String.valueOf, so it is quoted and
            // matched as that word.
            if (playlistIds.contains(playlist.playlistId)) {
                //Quoted as an SQL string literal, embedded quotes doubled
                playListIdsToDelete.add("'" + String.valueOf(playlist.playlistId).replace("'", "''") + "'");
            } else {
                playListIdsToRemove.add("'" + String.valueOf(playlist.playlistId).replace("'", "''") + "'");
            }
        }

        if (playListIdsToDelete.isEmpty()) {
            //In this case we're clearing them all so we
            //publish all of them
            allPlaylistsToBeDeleted.addAll(getAll());

            return DatabaseHelper.runInTransaction(new DatabaseHelper.TransactionAdapter() {
                @Override
                public void runWork(SQLiteDatabase db) {
                    db.execSQL("delete from feed_playlists");
                }

                @Override
                public void onFinished(boolean s) {
                    if (s) {
                        for (FeedPlaylist playlist : allPlaylistsToBeDeleted) {
                            Model.publish(playlist, 2);
                        }
                    }
                }
            });
        } else {
            CollectionUtils.forEachBatch(playListIdsToRemove, 50, new CollectionUtils.BatchConsumer<String>() {
                @Override
                public void accept(List<String> idGroup) {
                    allPlaylistsToBeDeleted.addAll(c_2.a(FeedPlaylist.class,
                            "select * from feed_playlists where playlist_id in (" + TextUtils.join(",", idGroup) + ");"));
                }
            });

            return DatabaseHelper.runInTransaction(new DatabaseHelper.TransactionAdapter() {
                @Override
                public void runWork(SQLiteDatabase db) {
                    CollectionUtils.forEachBatch(playListIdsToRemove, 50, new CollectionUtils.BatchConsumer<String>() {
                        @Override
                        public void accept(List<String> idGroup) {
                            db.execSQL("delete from feed_playlists where playlist_id in (" + TextUtils.join(",", idGroup) + ");");
                        }
                    });
                }

                @Override
                public void onFinished(boolean s) {
                    // Publishing happens only when s is true, so a failed delete notifies no one.
                    if (s) {
                        for (FeedPlaylist playlist : allPlaylistsToBeDeleted) {
                            Model.publish(playlist, 2);
                        }
                    }
                }
            });
        }
    }

}
