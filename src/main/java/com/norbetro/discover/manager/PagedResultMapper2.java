/*
 * Adapter whose a method casts its argument to PagedApiResult and returns
 * SongListRepository.toSortedSongSet for it, using the sortOrder map captured at creation, so each
 * instance keeps its own map.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.model.PagedApiResult;

import java.util.HashMap;

final class PagedResultMapper2 implements f.c.f_2 {

    private final HashMap _sortOrder;

    private PagedResultMapper2(HashMap sortOrder) {
        _sortOrder = sortOrder;
    }

    public static f.c.f_2 create(HashMap sortOrder) {
        return new PagedResultMapper2(sortOrder);
    }

    @Override
    public Object a(Object pagedApiResult) {
        return SongListRepository.toSortedSongSet(_sortOrder, (PagedApiResult) pagedApiResult);
    }
}
