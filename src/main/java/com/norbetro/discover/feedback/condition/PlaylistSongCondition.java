/*
 * Reports whether the playlist held by the given source has at least a minimum number of entries,
 * reading it afresh from the source on every check.
 */
package com.norbetro.discover.feedback.condition;

import com.norbetro.discover.activities.PlaylistSource;
import com.norbetro.discover.content.playlist.PlayHistoryLoader;

public class PlaylistSongCondition implements Condition2 {

    private PlaylistSource activity;

    private int minSongCount;

    public PlaylistSongCondition(PlaylistSource activity, int minSongCount) {
        this.activity = activity;
        this.minSongCount = minSongCount;
    }

    @Override
    public boolean isMet() {
        PlayHistoryLoader playlist = activity.getPlaylist();

        // A null playlist never meets the condition, even when the minimum is zero or negative.
        return playlist != null && playlist.size() >= minSongCount;
    }
}
