/*
 * Packs the saved song, playlist and collection ids into three comma-joined strings under the
 * saved_* JSON keys, ready for Gson to send. The constructor does all the work through
 * normalizeIds, which also rewrites the lists it is given.
 */
package com.norbetro.discover.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SyncData {

    @Expose
    @SerializedName(value = "saved_song_ids")
    private String savedSongIds;

    @Expose
    @SerializedName(value = "saved_playlist_ids")
    private String savedPlaylistIds;

    @Expose
    @SerializedName(value = "saved_collection_ids")
    private String savedCollectionIds;

    public SyncData(List<Integer> songIds, List<String> playlistIds, List<String> collectionIds) {
        this.savedSongIds = normalizeIds(songIds);
        this.savedPlaylistIds = normalizeIds(playlistIds);
        this.savedCollectionIds = normalizeIds(collectionIds);
    }

    // Removes duplicates from the given list in place and joins it with commas
    private String normalizeIds(List ids) {
        String normalizedIds = "";
        // A null or empty list gives an empty string, never null.
        if (ids != null && ids.size() != 0) {
            // The set drops repeats, and its iteration order, not the input order, decides the
            // joined order; for example [5, 7, 5] becomes two entries, "5,7" or "7,5".
            Set tempSet = new HashSet();
            tempSet.addAll(ids);
            ids.clear();
            ids.addAll(tempSet);
            // TextUtils.join calls toString on each element, so integer and string ids join the
            // same way.
            normalizedIds = TextUtils.join(",", ids);
        }
        return normalizedIds;
    }

    public String getSavedCollectionIds() {
        return savedCollectionIds;
    }

    public String getSavedPlaylistIds() {
        return savedPlaylistIds;
    }

    public String getSavedSongIds() {
        return savedSongIds;
    }

    public void setSavedCollectionIds(String savedCollectionIds) {
        this.savedCollectionIds = savedCollectionIds;
    }

    public void setSavedPlaylistIds(String savedPlaylistIds) {
        this.savedPlaylistIds = savedPlaylistIds;
    }

    public void setSavedSongIds(String savedSongIds) {
        this.savedSongIds = savedSongIds;
    }

}
