package com.norbetro.discover.feedback.condition;

import com.norbetro.discover.feedback.FeedbackManager;

/**
 * Condition that checks the number of logins.
 */
public class LoginCountCondition implements Condition2 {

    /** The threshold for the number of logins. */
    private int threshold;

    public LoginCountCondition(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public boolean isMet() {
        // Reads PREFS_LOGIN_COUNT, which resetCounters never clears, so logins carry over across
        // app updates.
        return FeedbackManager.getLoginCount() >= threshold;
    }
}
