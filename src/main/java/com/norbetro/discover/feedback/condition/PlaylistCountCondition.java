package com.norbetro.discover.feedback.condition;

import com.norbetro.discover.feedback.FeedbackManager;

/**
 * Condition that checks the number of saved user playlists.
 */
public class PlaylistCountCondition implements Condition2 {

    /** The threshold for the number of playlists. */
    private int threshold;

    public PlaylistCountCondition(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public boolean isMet() {
        // This count restarts at 0 after an update and incrementCounter stops it at 100, so
        // thresholds above 100 are not reached by incrementing.
        return FeedbackManager.getSavedPlaylistCount() >= threshold;
    }
}
