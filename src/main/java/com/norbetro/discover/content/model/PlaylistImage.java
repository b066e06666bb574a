package com.norbetro.discover.content.model;

import android.database.DatabaseUtils;

import com.norbetro.discover.util.DatabaseHelper;
import com.norbetro.discover.util.reactive.Model;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class PlaylistImage extends Model {

    /**
     * Shared by all instances and reset to 0 per process, so positions are unique only within one
     * run.
     */
    private static AtomicInteger idCounter = new AtomicInteger(0);

    public Integer position;

    public String playlistId;

    public String imageUrl;

    public Date createdAt = new Date();

    public static void deleteByPlaylistId(String playlistId) {
        // A null id becomes the text "null", and only rows with that literal id are deleted.
        String sql = "delete from namedplaylist_images where playlist_id = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(playlistId)) + ";";
        DatabaseHelper.execute(sql);
    }

    private void ensureId() {
        if (this.imageUrl == null || this.playlistId == null || this.position != null) {
            return;
        }

        this.position = idCounter.incrementAndGet();
    }

    @Override
    public void refresh() {
        // Fills in position before the inherited refresh runs.
        ensureId();
        super.refresh();
    }

}
