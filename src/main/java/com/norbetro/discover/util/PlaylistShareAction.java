/*
 * Share callback bound to one playlist; for each target and intent it has ShareHelper write that
 * playlist's share text into the intent.
 */
package com.norbetro.discover.util;

import android.content.Intent;

import com.norbetro.discover.content.playlist.PlaylistData;

final class PlaylistShareAction implements f.c.c_2<ShareHelper.ShareTarget, Intent> {
    private final PlaylistData playlist;

    private PlaylistShareAction(PlaylistData playlist) {
        this.playlist = playlist;
    }

    public static f.c.c_2 create(PlaylistData playlist) {
        return new PlaylistShareAction(playlist);
    }

    @Override
    public void a(ShareHelper.ShareTarget target, Intent intent) {
        ShareHelper.dispatchPlaylistShare(playlist, target, intent);
    }
}
