/*
 * Asks the user to rate the app after a positive enjoyment answer, and ends the chain. Accepting
 * logs the answer and opens the store listing for this package; declining logs it and flips the
 * saved reminder in FeedbackManager.
 */
package com.norbetro.discover.feedback.prompt;

import android.content.Intent;
import android.net.Uri;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.feedback.FeedbackManager;
import com.norbetro.discover.util.Analytics;

/**
 * Prompt to drive the user to rate the app on Google Play.
 */
public class RatePrompt implements FeedbackPrompt {

    /** Whether or not the request is a repeat. */
    private boolean isRepeat = false;

    public RatePrompt() {
        this(false);
    }

    public RatePrompt(boolean isRepeat) {
        this.isRepeat = isRepeat;
    }

    @Override
    public String getMessage() {
        return "That's great! Would you mind taking a minute to rate it then?";
    }

    @Override
    public String getNegativeLabel() {
        // A first showing offers a later reminder; a repeat, built when a reminder was already
        // set, offers a plain refusal instead.
        return isRepeat ? "No Thanks" : "Remind Me Later";
    }

    @Override
    public String getPositiveLabel() {
        return "Sure!";
    }

    @Override
    public FeedbackPrompt getNextPrompt() {
        return null;
    }

    @Override
    public FeedbackPrompt getAlternatePrompt() {
        return null;
    }

    @Override
    public Intent getPositiveIntent() {
        Analytics.logRateResponse(true, isRepeat);

        Uri marketUri = Uri.parse("market://details?id=" + ApplicationController.getAppContext().getPackageName());
        return new Intent(Intent.ACTION_VIEW, marketUri);
    }

    @Override
    public Intent getNegativeIntent() {
        Analytics.logRateResponse(false, isRepeat);
        // Toggling means a first decline stores the current time as the reminder, and a repeat
        // decline clears it again.
        FeedbackManager.toggleFeedbackReminder();
        return null;
    }
}
