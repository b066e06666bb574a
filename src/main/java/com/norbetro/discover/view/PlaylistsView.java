package com.norbetro.discover.view;

import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.playlist.PlaylistData;

import java.util.List;

/**
 * Feed screen contract; showFeed takes the spotlight, featured, trending and new-song lists
 * together in one call.
 */
public interface PlaylistsView extends Listable {
    void setLayoutMode(int i);

    void showProgress();

    void setRefreshing(boolean z);

    void showFeed(List<PlaylistData> spotlightPlaylists, List<PlaylistData> featuredPlaylists, List<PlaylistEntryData> trendingSongs, List<PlaylistEntryData> newSongs);

    void hideProgress();

    void showEmpty();

    void showError();
}
