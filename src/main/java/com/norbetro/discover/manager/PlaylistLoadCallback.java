/*
 * Holds one flag fixed at creation and, for each Playlist it receives, calls the static
 * SongListRepository.applyPlaylistSelection with that flag and the cast playlist.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.model.Playlist;

final class PlaylistLoadCallback implements f.c.b_2 {
    private final boolean enabled;

    private PlaylistLoadCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public static f.c.b_2 create(boolean enabled) {
        return new PlaylistLoadCallback(enabled);
    }

    @Override
    public void call(Object playlist) {
        SongListRepository.applyPlaylistSelection(this.enabled, (Playlist) playlist);
    }
}
