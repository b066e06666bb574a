package com.norbetro.discover.feedback.condition;

import com.norbetro.discover.feedback.SessionTracker;

/**
 * Condition to check whether some time interval has elapsed since the app was
 * installed or updated.
 */
public class TimeElapsedCondition implements Condition2 {

    /** The threshold for the interval in seconds. */
    private int threshold;

    public TimeElapsedCondition(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public boolean isMet() {
        long startTime = SessionTracker.getAppStartTime();
        // Threshold seconds become milliseconds, so 86400 means 86,400,000 ms, one day. A start
        // time of 0 or less never passes.
        return startTime > 0L &&
                System.currentTimeMillis() - startTime >= (threshold * 1000L);
    }
}
