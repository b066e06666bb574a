/*
 * Holds one image of a named playlist in namedplaylist_images. Before each refresh, a new image
 * gets the next free position within its playlist. deleteByPlaylistId removes all of a playlist's
 * images in one statement built from an escaped literal.
 */
package com.norbetro.discover.content.model;

import android.database.DatabaseUtils;

import com.norbetro.discover.util.DatabaseHelper;
import com.norbetro.discover.util.reactive.Model;

import java.util.Date;

public class PlaylistImage extends Model {

    public Integer position;

    public String playlistId;

    public String imageUrl;

    public Date createdAt = new Date();

    public static void deleteByPlaylistId(String playlistId) {
        // String.valueOf turns a null id into the text "null" before escaping it, so the statement
        // still runs.
        String sql = "delete from namedplaylist_images where playlist_id = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(playlistId)) + ";";
        DatabaseHelper.execute(sql);
    }

    private void ensureId() {
        if (this.imageUrl == null || this.playlistId == null || this.position != null) {
            return;
        }

        // The next position after the playlist's stored images, so the unique position replaces
        // none of them. The first image of a playlist gets 1.
        this.position = (int) DatabaseUtils.longForQuery(DatabaseHelper.getDatabase(),
                "select ifnull(max(position), 0) + 1 from namedplaylist_images where playlist_id = ?",
                new String[] { playlistId });
    }

    @Override
    public void refresh() {
        // The position is computed before super.refresh, so the row already carries it when the
        // parent runs.
        ensureId();
        super.refresh();
    }

}
