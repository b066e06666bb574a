/*
 * Casts each received CollectionCache and passes it to loadCollectionSongs on the repository given
 * at creation, returning that method's result.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.cache.CollectionCache;

final class SyncResultMapper implements f.c.f_2 {
    private final SongListRepository owner;

    private SyncResultMapper(SongListRepository owner) {
        this.owner = owner;
    }

    public static f.c.f_2 create(SongListRepository owner) {
        return new SyncResultMapper(owner);
    }

    @Override
    public Object a(Object cache) {
        return owner.loadCollectionSongs((CollectionCache) cache);
    }
}
