/*
 * Follow-up shown after a negative enjoyment answer; it ends the chain for either answer and
 * offers to open an email draft for feedback. Each answer is logged before its intent, if any, is
 * built.
 */
package com.norbetro.discover.feedback.prompt;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.norbetro.discover.util.Analytics;
import com.norbetro.discover.util.MiscUtils;

/**
 * Prompt for negative user feedback.
 */
public class NegativeFeedbackPrompt implements FeedbackPrompt {

    @Override
    public String getMessage() {
        return "We're sorry to hear that. Would you mind telling us why?";
    }

    @Override
    public String getNegativeLabel() {
        return "No Thanks";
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
        Analytics.logFeedbackResponse(true);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The body is prefilled with the device maker and model, the app version and the Android
        // version, and Uri.encode keeps the spaces and line breaks intact inside the query.
        intent.setData(Uri.parse("mailto:feedback@app.example" +
                "?subject=" + Uri.encode("Sample App Feedback (Android)") +
                "&body=" +
                Uri.encode("---------------------------------------\n" +
                        Build.MANUFACTURER + " " + Build.MODEL + "\n" +
                        "App Version: " + MiscUtils.getVersionName() +
                        " / Android Version: " + Build.VERSION.RELEASE +
                        "\n\n")));
        return intent;
    }

    @Override
    public Intent getNegativeIntent() {
        Analytics.logFeedbackResponse(false);
        // Declining returns no intent, so nothing is launched.
        return null;
    }
}
