/*
 * First prompt in the feedback chain: it asks whether the user enjoys the app, then passes a
 * positive answer on to a RatePrompt and a negative one to a NegativeFeedbackPrompt. Both answers
 * are logged to analytics and launch no intent.
 */
package com.norbetro.discover.feedback.prompt;

import android.content.Intent;

import com.norbetro.discover.util.Analytics;

/**
 * Prompt to gauge the user's enjoyment of the app.
 */
public class EnjoyingAppPrompt implements FeedbackPrompt {

    /** Whether or not the prompt is a repeat. */
    private boolean stillEnjoying = false;

    public EnjoyingAppPrompt() {
        this(false);
    }

    public EnjoyingAppPrompt(boolean stillEnjoying) {
        this.stillEnjoying = stillEnjoying;
    }

    @Override
    public String getMessage() {
        // With stillEnjoying set, the message reads "Still Enjoying the app?".
        return (stillEnjoying ? "Still " : "") + "Enjoying the app?";
    }

    @Override
    public String getNegativeLabel() {
        return "Not Really";
    }

    @Override
    public String getPositiveLabel() {
        return "Yes!";
    }

    @Override
    public FeedbackPrompt getNextPrompt() {
        // The repeat flag is passed on so the rating prompt shows a different decline label.
        return new RatePrompt(stillEnjoying);
    }

    @Override
    public FeedbackPrompt getAlternatePrompt() {
        return new NegativeFeedbackPrompt();
    }

    @Override
    public Intent getPositiveIntent() {
        Analytics.logEnjoyingResponse(true);
        return null;
    }

    @Override
    public Intent getNegativeIntent() {
        Analytics.logEnjoyingResponse(false);
        return null;
    }
}
