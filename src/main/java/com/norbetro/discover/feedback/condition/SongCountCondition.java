package com.norbetro.discover.feedback.condition;

import com.norbetro.discover.feedback.FeedbackManager;

/**
 * Condition that checks the number of saved songs.
 */
public class SongCountCondition implements Condition2 {

    /** The threshold for the number of saved songs. */
    private int threshold;

    public SongCountCondition(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public boolean isMet() {
        // Saved songs restart at 0 after an update, never drop below 0, and stop at 100.
        return FeedbackManager.getSavedSongCount() >= threshold;
    }
}
