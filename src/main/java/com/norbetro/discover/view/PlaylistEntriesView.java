package com.norbetro.discover.view;

import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.playlist.PlaylistData;

import java.util.List;

/**
 * Shows playlists and their entries together in one call; layout mode is set separately.
 */
public interface PlaylistEntriesView extends Listable {

    void showEmpty();

    void showError();

    void showPlaylistEntries(List<PlaylistData> playlists, List<PlaylistEntryData> entries);

    void setLayoutMode(int i);
}
