/*
 * Passes each Playlist it receives to loadPlaylistSongs on the repository given at creation and
 * returns whatever that method returns.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.model.Playlist;

final class PlaylistMapper implements f.c.f_2 {
    private final SongListRepository owner;

    private PlaylistMapper(SongListRepository owner) {
        this.owner = owner;
    }

    public static f.c.f_2 create(SongListRepository songListRepository) {
        return new PlaylistMapper(songListRepository);
    }

    @Override
    public Object a(Object playlist) {
        return owner.loadPlaylistSongs((Playlist) playlist);
    }
}
