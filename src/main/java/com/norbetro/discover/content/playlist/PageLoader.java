/*
 * Wraps a PrerollPlaylist.Request so that a page number passed to a is handed to that request, and
 * the request's result is returned.
 */
package com.norbetro.discover.content.playlist;

final class PageLoader implements f.c.f_2 {
    private final PrerollPlaylist.Request owner;

    private PageLoader(PrerollPlaylist.Request owner) {
        this.owner = owner;
    }

    public static f.c.f_2 of(PrerollPlaylist.Request owner) {
        return new PageLoader(owner);
    }

    @Override
    public Object a(Object page) {
        // The incoming page must be an Integer, or the cast fails.
        return PrerollPlaylist.Request.access$4500(owner, (Integer) page);
    }
}
