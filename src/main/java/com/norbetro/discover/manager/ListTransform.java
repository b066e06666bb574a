/*
 * Single shared, stateless adapter whose a method casts its argument to List and returns
 * SongListRepository.confirmCollections of it.
 */
package com.norbetro.discover.manager;

import java.util.List;

final class ListTransform implements f.c.f_2 {
    private static final ListTransform INSTANCE = new ListTransform();

    private ListTransform() {
    }

    public static f.c.f_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object list) {
        return SongListRepository.confirmCollections((List) list);
    }
}
