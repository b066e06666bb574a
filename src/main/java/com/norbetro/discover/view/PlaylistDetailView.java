/*
 * Listable screen contract that shows playlists, with refreshing, loading and empty states and
 * playlist actions taking no arguments.
 */
package com.norbetro.discover.view;

import com.norbetro.discover.content.playlist.PlaylistData;

import java.util.List;

public interface PlaylistDetailView extends Listable {
    void showPlaylists(List<PlaylistData> list);

    void setRefreshing(boolean show);

    void showLoading();

    void openPlaylist();

    void playPlaylist();

    void showEmpty();

    void editPlaylist();
}
