/*
 * Share callback bound to one song entry and a text value; for each target and intent it calls
 * ShareHelper.dispatchSongShare, which uses that text as the Twitter handle.
 */
package com.norbetro.discover.util;

import android.content.Intent;

import com.norbetro.discover.content.model.PlaylistEntryData;

final class SongShareAction implements f.c.c_2<ShareHelper.ShareTarget, Intent> {
    private final PlaylistEntryData entry;
    private final String text;

    private SongShareAction(PlaylistEntryData entry, String text) {
        this.entry = entry;
        this.text = text;
    }

    public static f.c.c_2 create(PlaylistEntryData entry, String text) {
        return new SongShareAction(entry, text);
    }

    @Override
    public void a(ShareHelper.ShareTarget target, Intent intent) {
        ShareHelper.dispatchSongShare(entry, text, target, intent);
    }
}
