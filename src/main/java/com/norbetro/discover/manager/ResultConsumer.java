/*
 * Adapter whose call method casts its argument to CollectionCache and hands it, with the enabled
 * flag fixed at creation, to SongListRepository.applyCollectionSelection.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.cache.CollectionCache;

final class ResultConsumer implements f.c.b_2 {

    private final boolean _enabled;

    private ResultConsumer(boolean enabled) {
        _enabled = enabled;
    }

    public static f.c.b_2 create(boolean enabled) {
        return new ResultConsumer(enabled);
    }

    @Override
    public void call(Object collectionCache) {
        SongListRepository.applyCollectionSelection(_enabled, (CollectionCache) collectionCache);
    }
}
