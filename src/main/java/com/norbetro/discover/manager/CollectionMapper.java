/*
 * Single shared, stateless adapter whose a method casts its argument to Collection and returns
 * SongListRepository.wrapCollection of it.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.model.Collection;

final class CollectionMapper implements f.c.f_2 {
    private static final CollectionMapper INSTANCE = new CollectionMapper();

    private CollectionMapper() {
    }

    public static f.c.f_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object collection) {
        return SongListRepository.wrapCollection((Collection) collection);
    }
}
