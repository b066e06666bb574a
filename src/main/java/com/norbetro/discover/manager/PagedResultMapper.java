/*
 * Used by PlaylistManager.reorderSongs on the searchSongsByIds reply: each PagedApiResult is cast
 * and passed to savePositionsAndLoadPage, whose page of saved songs is returned.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.model.PagedApiResult;

final class PagedResultMapper implements f.c.f_2 {
    private final PlaylistManager owner;

    private PagedResultMapper(PlaylistManager owner) {
        this.owner = owner;
    }

    public static f.c.f_2 create(PlaylistManager owner) {
        return new PagedResultMapper(owner);
    }

    @Override
    public Object a(Object result) {
        return owner.savePositionsAndLoadPage((PagedApiResult) result);
    }
}
