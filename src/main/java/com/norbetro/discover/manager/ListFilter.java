/*
 * Adapter whose a method casts its argument to ArrayList and passes it, with the enabled flag
 * fixed at creation, to SongListRepository.wrapPlaylists.
 */
package com.norbetro.discover.manager;

import java.util.ArrayList;

final class ListFilter implements f.c.f_2 {

    private final boolean _enabled;

    private ListFilter(boolean enabled) {
        _enabled = enabled;
    }

    public static f.c.f_2 create(boolean enabled) {
        return new ListFilter(enabled);
    }

    @Override
    public Object a(Object pagedApiResults) {
        return SongListRepository.wrapPlaylists(_enabled, (ArrayList) pagedApiResults);
    }
}
