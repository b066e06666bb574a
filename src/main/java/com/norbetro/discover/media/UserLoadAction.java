/*
 * Callback that casts each received value to User and hands it to PlaylistManager.loadSavedSongs,
 * which reloads the saved songs only for a non-null user.
 */
package com.norbetro.discover.media;

import com.norbetro.discover.api.model.User;

final class UserLoadAction implements f.c.b_2 {
    private final PlaylistManager playlistManager;

    private UserLoadAction(PlaylistManager playlistManager) {
        this.playlistManager = playlistManager;
    }

    public static f.c.b_2 create(PlaylistManager playlistManager) {
        return new UserLoadAction(playlistManager);
    }

    @Override public void call(Object user) {
        playlistManager.loadSavedSongs((User) user);
    }
}
