package com.norbetro.discover.feedback;

import android.content.SharedPreferences;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.feedback.prompt.EnjoyingAppPrompt;
import com.norbetro.discover.feedback.prompt.FeedbackPrompt;
import com.norbetro.discover.feedback.condition.Condition2;
import com.norbetro.discover.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Coordinates the collection of feedback and provides convenience methods for
 * obtaining feedback-related data.
 */
public class FeedbackManager {

    /**
     * Both lists must have at least one met condition for the prompt to show, so an empty list
     * never lets it show.
     */
    private List<Condition2> primaryConditions;

    private List<Condition2> secondaryConditions;

    /**
     * Creates a feedback manager with the specified conditions.
     * @param primaryConditions A group of conditions with a logical OR
     *                          relationship.
     * @param secondaryConditions A group of conditions with a logical OR
     *                            relationship.
     */
    public FeedbackManager(List<Condition2> primaryConditions, List<Condition2> secondaryConditions) {
        // The lists are kept as passed in. A null list throws when shouldShowPrompt iterates it.
        this.primaryConditions = primaryConditions;
        this.secondaryConditions = secondaryConditions;
    }

    /**
     * Increments the stored value associated with the specified key.
     * @param key The key associated with the value to increment.
     * @param currentCount The current value.
     */
    public static void incrementCounter(String key, int currentCount) {
        // After an app update, all three counters are zeroed and the new version is stored first.
        // The count passed in is ignored, so this call stores 1.
        if (!getSavedAppVersion().equals(MiscUtils.getVersionName())) {
            currentCount = 0;
            resetCounters();
            saveAppVersion();
        }
        // Counts stop at 100. A call with 99 stores 100, and a call with 100 leaves it unchanged.
        if (currentCount < 100) {
            SharedPreferences.Editor editor = ApplicationController.getAppPrefs().edit();
            // Stores currentCount + 1, so 4 becomes 5. Callers pass the value they just read.
            editor.putInt(key, ++currentCount);
            editor.apply();
        }
    }

    /**
     * Decrements the stored value associated with the specified key.
     * @param key The key associated with the value to decrement.
     * @param currentCount The current value.
     */
    public static void decrementCounter(String key, int currentCount) {
        // After an app update, the counters reset and this decrement is dropped, which leaves the
        // key at 0.
        if (!getSavedAppVersion().equals(MiscUtils.getVersionName())) {
            resetCounters();
            saveAppVersion();
        } else if (currentCount > 0) {
            // Only runs when currentCount is above 0, so the stored value never goes below 0.
            SharedPreferences.Editor editor = ApplicationController.getAppPrefs().edit();
            editor.putInt(key, --currentCount);
            editor.apply();
        }
    }

    /**
     * Records a session.
     */
    public static void recordSession() {
        SessionTracker.incrementSession();
    }

    /**
     * Records the pausing of the application.
     */
    public static void recordPause() {
        SessionTracker.savePauseTime();
    }

    /**
     * Checks if the interval between pausing and resuming the application is
     * long enough to warrant a new session.
     */
    public static void checkResumeSession() {
        SessionTracker.checkSessionTimeout();
    }

    /**
     * Records feedback as having been viewed at least once.
     */
    public static void markFeedbackViewed() {
        SharedPreferences.Editor editor = ApplicationController.getAppPrefs().edit();
        editor.putBoolean("FEEDBACK_VIEWED", true);
        editor.apply();
    }

    /**
     * @return Whether or not any feedback prompts have been answered.
     */
    public static boolean isFeedbackViewed() {
        SharedPreferences prefs = ApplicationController.getAppPrefs();
        return prefs.getBoolean("FEEDBACK_VIEWED", false);
    }

    /**
     * Toggles the saved feedback reminder.
     */
    public static void toggleFeedbackReminder() {
        // Setting the reminder stores the current time. Clearing it removes the key, so the getter
        // falls back to -1.
        boolean hasReminder = hasFeedbackReminder();
        SharedPreferences.Editor editor = ApplicationController.getAppPrefs().edit();
        if (!hasReminder) {
            editor.putLong("FEEDBACK_REMINDER", System.currentTimeMillis());
        } else {
            editor.remove("FEEDBACK_REMINDER");
        }
        editor.apply();
    }

    /**
     * @return The last time the feedback reminder was set.
     */
    public static long getFeedbackReminderTime() {
        SharedPreferences prefs = ApplicationController.getAppPrefs();
        // -1 means no reminder is stored. hasFeedbackReminder treats only positive values as set.
        return prefs.getLong("FEEDBACK_REMINDER", -1L);
    }

    /**
     * Increments the saved value of shared items.
     */
    public static void incrementSharedItemCount() {
        int currentCount = getSharedItemCount();
        incrementCounter("PREFS_SHARED_ITEM_COUNT", currentCount);
    }

    /**
     * @return The saved value of shared items.
     */
    public static int getSharedItemCount() {
        SharedPreferences preferences = ApplicationController.getAppPrefs();
        return preferences.getInt("PREFS_SHARED_ITEM_COUNT", 0);
    }

    /**
     * Increments the saved value of saved songs.
     */
    public static void incrementSavedSongCount() {
        int currentCount = getSavedSongCount();
        incrementCounter("PREFS_SAVED_SONG_COUNT", currentCount);
    }

    /**
     * Decrements the saved value of saved songs.
     */
    public static void decrementSavedSongCount() {
        int currentCount = getSavedSongCount();
        decrementCounter("PREFS_SAVED_SONG_COUNT", currentCount);
    }

    /**
     * @return The saved value of saved songs.
     */
    public static int getSavedSongCount() {
        SharedPreferences prefs = ApplicationController.getAppPrefs();
        return prefs.getInt("PREFS_SAVED_SONG_COUNT", 0);
    }

    /**
     * @return The saved value of saved playlists.
     */
    public static int getSavedPlaylistCount() {
        SharedPreferences prefs = ApplicationController.getAppPrefs();
        return prefs.getInt("PREFS_SAVED_PLAYLIST_COUNT", 0);
    }

    /**
     * Increments the saved playlist count.
     */
    public static void incrementSavedPlaylistCount() {
        int currentCount = getSavedPlaylistCount();
        incrementCounter("PREFS_SAVED_PLAYLIST_COUNT", currentCount);
    }

    /**
     * Decrements the saved playlist count.
     */
    public static void decrementSavedPlaylistCount() {
        int currentCount = getSavedPlaylistCount();
        decrementCounter("PREFS_SAVED_PLAYLIST_COUNT", currentCount);
    }

    /**
     * @return How many times the user has logged in.
     */
    public static int getLoginCount() {
        SharedPreferences preferences = ApplicationController.getAppPrefs();
        return preferences.getInt("PREFS_LOGIN_COUNT", 0);
    }

    /**
     * Stores the current version of the app for use in resetting dependent
     * counters.
     */
    public static void saveAppVersion() {
        SharedPreferences.Editor editor = ApplicationController.getAppPrefs().edit();
        editor.putString("PREFS_APP_VERSION", MiscUtils.getVersionName());
        editor.apply();
    }

    /**
     * @return The last version of the app for which counters were stored.
     */
    public static String getSavedAppVersion() {
        // Returns "" until saveAppVersion has run.
        return ApplicationController.getAppPrefs().getString("PREFS_APP_VERSION", "");
    }

    /**
     * Resets all dependent counters to 0.
     */
    public static void resetCounters() {
        // Only these three keys are reset. The login and session counts are left alone.
        List<String> keys = new ArrayList<>();
        keys.add("PREFS_SHARED_ITEM_COUNT");
        keys.add("PREFS_SAVED_SONG_COUNT");
        keys.add("PREFS_SAVED_PLAYLIST_COUNT");
        SharedPreferences.Editor editor = ApplicationController.getAppPrefs().edit();
        for (String key : keys) {
            editor.putInt(key, 0);
        }
        editor.apply();
    }

    /**
     * @return Whether or not a feedback reminder is set.
     */
    public static boolean hasFeedbackReminder() {
        return getFeedbackReminderTime() > 0L;
    }

    /**
     * Checks all of the session information against the conditions to determine
     * if a feedback prompt should be shown.
     * @return Whether or not the feedback prompt should be shown.
     */
    public boolean shouldShowPrompt() {
        long savedTime = getFeedbackReminderTime();

        // Has feedback been viewed since reminder (if applicable)? A reminder
        // only re-enables the prompt after two days.
        boolean isFeedbackViewed =
                isFeedbackViewed() &&
                        (savedTime <= 0L || System.currentTimeMillis() - savedTime < 172800000L);

        // Short-circuits: the conditions are checked only when feedback is not viewed, and the
        // secondary list is checked only when a primary condition is met.
        return !isFeedbackViewed && anyConditionMet(primaryConditions) && anyConditionMet(secondaryConditions);
    }

    /**
     * Creates the feedback prompt to display.
     * @return The feedback prompt to display.
     */
    public FeedbackPrompt createPrompt() {
        // With a reminder set, the prompt reads "Still Enjoying the app?" and the following
        // RatePrompt is built as a repeat.
        return new EnjoyingAppPrompt(hasFeedbackReminder());
    }

    /**
     * Supporting method that evaluates the specified condition list using a
     * logical OR relationship.
     * @param conditions The condition list to evaluate.
     * @return The result of the evaluation.
     */
    private boolean anyConditionMet(List<Condition2> conditions) {
        // Returns on the first met condition, so later isMet calls are skipped.
        for (Condition2 next : conditions) {
            if (next.isMet()) {
                return true;
            }
        }
        return false;
    }
}
