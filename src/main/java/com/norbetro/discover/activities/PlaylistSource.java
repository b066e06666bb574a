package com.norbetro.discover.activities;

import com.norbetro.discover.content.playlist.PlayHistoryLoader;

/**
 * Exposes one getter, getPlaylist, which returns a PlayHistoryLoader.
 */
public interface PlaylistSource {
    PlayHistoryLoader getPlaylist();
}
