package com.norbetro.discover.feedback.condition;

import com.norbetro.discover.feedback.FeedbackManager;

/**
 * Condition to check if the user has shared the minimum number of items.
 */
public class ItemCountCondition implements Condition2 {

    /** The threshold for the number of items. */
    private int threshold;

    public ItemCountCondition(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public boolean isMet() {
        // The shared item count restarts at 0 after an update and stops at 100 when incremented.
        return FeedbackManager.getSharedItemCount() >= threshold;
    }
}
