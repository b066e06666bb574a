/*
 * Receives the server's saved song ids as an Integer array and passes them to
 * PlaylistManager.reorderSongs, whose result it returns; the array order sets the position scores.
 */
package com.norbetro.discover.manager;

final class SongOrderMapper implements f.c.f_2 {
    private final PlaylistManager owner;

    private SongOrderMapper(PlaylistManager owner) {
        this.owner = owner;
    }

    public static f.c.f_2 create(PlaylistManager owner) {
        return new SongOrderMapper(owner);
    }

    @Override
    public Object a(Object songIds) {
        return owner.reorderSongs((Integer[]) songIds);
    }
}
