package com.norbetro.discover.view;

import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.playlist.PlaylistData;

import java.util.List;

/**
 * Shows playlists and their entries together in one call; the selected index is set separately.
 */
public interface PlaylistEntriesView extends Listable {

    void showEmpty();

    void showError();

    void showEntries(List<PlaylistData> playlists, List<PlaylistEntryData> entries);

    void setSelectedIndex(int i);
}
