package com.norbetro.discover.feedback.prompt;

import android.content.Intent;

/**
 * Provides an informational prompt for the user via the feedback dialog.
 */
public interface FeedbackPrompt {

    /**
     * @return The message to display to the user.
     */
    String getMessage();

    /**
     * @return The label for the negative response option.
     */
    String getNegativeLabel();

    /**
     * @return The label of the positive response option.
     */
    String getPositiveLabel();

    /**
     * @return The next prompt to chain for the positive response (or null if
     *         there is none).
     */
    FeedbackPrompt getNextPrompt();

    /**
     * @return The next prompt to chain for the negative response (or null if
     *         there is none).
     */
    FeedbackPrompt getAlternatePrompt();

    /**
     * @return The intent to fire for the positive response (if applicable) or
     *         null.
     */
    Intent getPositiveIntent();

    /**
     * @return The intent to fire for the negative response (if applicable) or
     *         null.
     */
    Intent getNegativeIntent();

}
