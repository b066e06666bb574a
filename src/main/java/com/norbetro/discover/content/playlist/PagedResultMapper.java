/*
 * Single shared stateless instance whose method a casts its input to PagedApiResult and passes it
 * to a static helper on PrerollPlaylist.Request, returning that result.
 */
package com.norbetro.discover.content.playlist;

import com.norbetro.discover.api.model.PagedApiResult;

final class PagedResultMapper implements f.c.f_2 {
    private static final PagedResultMapper INSTANCE = new PagedResultMapper();

    private PagedResultMapper() {
    }

    public static f.c.f_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object data) {
        return PrerollPlaylist.Request.access$6700((PagedApiResult) data);
    }
}
