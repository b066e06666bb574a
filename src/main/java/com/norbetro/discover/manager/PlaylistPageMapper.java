/*
 * Used by PlaylistManager.observePlaylist: each TypeDelta is cast and handed to loadCurrentPage,
 * which ignores it and returns a fresh page of all saved songs.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.content.playlist.entries.TypeDelta;

final class PlaylistPageMapper implements f.c.f_2 {
    private final PlaylistManager owner;

    private PlaylistPageMapper(PlaylistManager owner) {
        this.owner = owner;
    }

    public static f.c.f_2 create(PlaylistManager owner) {
        return new PlaylistPageMapper(owner);
    }

    @Override
    public Object a(Object delta) {
        return owner.loadCurrentPage((TypeDelta) delta);
    }
}
