package com.norbetro.discover.feedback.condition;

/**
 * A condition that can be evaluated (e.g. for displaying a feedback pop-up).
 */
public interface Condition2 {

    /**
     * @return Whether or not this condition has been met.
     */
    boolean isMet();
}
