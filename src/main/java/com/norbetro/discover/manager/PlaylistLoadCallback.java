package com.norbetro.discover.manager;

import com.norbetro.discover.api.model.Playlist;

/**
 * Passes each Playlist, together with the flag fixed at creation, to
 * SongListRepository.applyPlaylistSelection.
 */
final class PlaylistLoadCallback implements f.c.b_2 {
    private final boolean enabled;

    private PlaylistLoadCallback(boolean z) {
        this.enabled = z;
    }

    public static f.c.b_2 create(boolean z) {
        return new PlaylistLoadCallback(z);
    }

    @Override
    public void call(Object x0) {
        SongListRepository.applyPlaylistSelection(this.enabled, (Playlist) x0);
    }
}
