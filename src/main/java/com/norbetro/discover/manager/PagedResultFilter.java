/*
 * Adapter whose a method casts its argument to PagedApiResult and returns
 * SongListRepository.wrapCollections for it, with the enabled flag fixed at creation.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.model.PagedApiResult;

final class PagedResultFilter implements f.c.f_2 {

    private final boolean _enabled;

    private PagedResultFilter(boolean enabled) {
        _enabled = enabled;
    }

    public static f.c.f_2 create(boolean enabled) {
        return new PagedResultFilter(enabled);
    }

    @Override
    public Object a(Object pagedApiResult) {
        return SongListRepository.wrapCollections(_enabled, (PagedApiResult) pagedApiResult);
    }
}
