package com.norbetro.discover.view;

import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.playlist.PlaylistData;

import java.util.List;

/**
 * Feed screen contract; showData takes the spotlight, featured, trending and new-song lists
 * together in one call.
 */
public interface PlaylistsView extends Listable {
    void selectTab(int position);

    void openDetails();

    void setLoading(boolean loading);

    void showData(List<PlaylistData> spotlightPlaylists, List<PlaylistData> featuredPlaylists, List<PlaylistEntryData> trendingSongs, List<PlaylistEntryData> newSongs);

    void sharePlaylist();

    void showEmpty();

    void showError();
}
