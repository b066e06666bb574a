/*
 * Callback bound to one playlist id. Each call asks the PlaylistManager to reload that playlist's
 * entries, passing the received value as the trigger.
 */
package com.norbetro.discover.media;

final class EntriesLoadAction implements f.c.b_2 {
    private final PlaylistManager playlistManager;
    private final String playlistId;

    private EntriesLoadAction(PlaylistManager playlistManager, String playlistId) {
        this.playlistManager = playlistManager;
        this.playlistId = playlistId;
    }

    public static f.c.b_2 create(PlaylistManager playlistManager, String playlistId) {
        return new EntriesLoadAction(playlistManager, playlistId);
    }

    @Override public void call(Object trigger) {
        playlistManager.reloadEntries(playlistId, trigger);
    }
}
