/*
 * Single shared adapter whose a method casts its first argument to ArrayList and its second to
 * PagedApiResult, then returns SongListRepository.appendPage for them.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.model.PagedApiResult;

import java.util.ArrayList;

final class PagedResultAccumulator implements f.c.g {

    private static final PagedResultAccumulator INSTANCE = new PagedResultAccumulator();

    private PagedResultAccumulator() {
    }

    public static f.c.g getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object pagedApiResults, Object pagedApiResult) {
        return SongListRepository.appendPage((ArrayList) pagedApiResults, (PagedApiResult) pagedApiResult);
    }
}
