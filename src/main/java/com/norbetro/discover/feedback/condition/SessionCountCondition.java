/*
 * Met once SessionTracker's stored session count reaches the threshold; that count restarts after
 * an app version change, so this can become false again.
 */
package com.norbetro.discover.feedback.condition;

import com.norbetro.discover.feedback.SessionTracker;

public class SessionCountCondition implements Condition2 {

    private int threshold;

    public SessionCountCondition(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public boolean isMet() {
        return SessionTracker.getSessionCount() >= threshold;
    }
}
