/*
 * Single shared stateless instance whose call method casts its input to a Preroll array and hands
 * it to a static method on PrerollPlaylist.Request, returning nothing.
 */
package com.norbetro.discover.content.playlist;

import com.norbetro.discover.api.model.Preroll;

final class PrerollStorer implements f.c.b_2 {
    private static final PrerollStorer INSTANCE = new PrerollStorer();

    private PrerollStorer() {
    }

    public static f.c.b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object prerolls) {
        PrerollPlaylist.Request.access$6600((Preroll[]) prerolls);
    }
}
