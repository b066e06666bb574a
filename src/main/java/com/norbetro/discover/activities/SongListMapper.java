/*
 * A shared stateless instance whose method a casts its argument to a raw ArrayList and returns
 * DatabaseMaintenance.deleteUnusedSongs applied to it; any other input type throws
 * ClassCastException.
 */
package com.norbetro.discover.activities;

import com.norbetro.discover.content.schema.DatabaseMaintenance;

import java.util.ArrayList;

final class SongListMapper implements f.c.f_2 {
    private static final SongListMapper INSTANCE = new SongListMapper();

    private SongListMapper() {
    }

    public static f.c.f_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object o) {
        return DatabaseMaintenance.deleteUnusedSongs((ArrayList) o);
    }
}
