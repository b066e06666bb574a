/*
 * Single shared stateless instance whose method a takes two inputs, an ArrayList of ids and a
 * Preroll array, and returns PrerollPlaylist.Request.collectSongIds applied to them.
 */
package com.norbetro.discover.content.playlist;

import com.norbetro.discover.api.model.Preroll;

import java.util.ArrayList;

final class PrerollMerger implements f.c.g {
    private static final PrerollMerger INSTANCE = new PrerollMerger();

    private PrerollMerger() {
    }

    public static f.c.g getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object ids, Object prerolls) {
        return PrerollPlaylist.Request.collectSongIds((ArrayList) ids, (Preroll[]) prerolls);
    }
}
