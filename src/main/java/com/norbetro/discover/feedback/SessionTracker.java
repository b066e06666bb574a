package com.norbetro.discover.feedback;

import android.content.SharedPreferences;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.media.PlaybackSnapshot;
import com.norbetro.discover.util.MiscUtils;

/**
 * Tracks session information (e.g. session count).
 */
public class SessionTracker {

    /**
     * Increments the session count.
     */
    public static void incrementSession() {
        int currentSessions = getSessionCount();

        // After an app update, the session count restarts from 0, so the first session counted
        // stores 1.
        if (!getSessionVersion().equals(MiscUtils.getVersionName())) {
            currentSessions = 0;
        }
        // Also covers the first session ever, so the version is stored before any session is
        // counted.
        if (currentSessions == 0) {
            saveSessionVersion();
        }
        // Session counts stop at 1000.
        if (currentSessions < 1000) {
            currentSessions++;
            SharedPreferences.Editor editor = ApplicationController.getAppPrefs().edit();
            editor.putInt("PREFS_SESSION_COUNT", currentSessions);
            editor.apply();
        }
    }

    /**
     * @return The number of sessions that have run.
     */
    public static int getSessionCount() {
        SharedPreferences prefs = ApplicationController.getAppPrefs();
        return prefs.getInt("PREFS_SESSION_COUNT", 0);
    }

    /**
     * @return The time when the app was installed or updated.
     */
    public static long getAppStartTime() {
        return ApplicationController.getLastUpdateOrInstallTime();
    }

    /**
     * Stores the current session version.
     */
    public static void saveSessionVersion() {
        SharedPreferences.Editor editor = ApplicationController.getAppPrefs().edit();
        editor.putString("PREFS_SESSION_VERSION", MiscUtils.getVersionName());
        editor.apply();
    }

    /**
     * @return An identifier for the current session's version.
     */
    public static String getSessionVersion() {
        return ApplicationController.getAppPrefs().getString("PREFS_SESSION_VERSION", "");
    }

    /**
     * Stores the timestamp for the application pause event.
     */
    public static void savePauseTime() {
        long timestamp = System.currentTimeMillis();

        SharedPreferences.Editor editor = ApplicationController.getAppPrefs().edit();
        editor.putLong("PREFS_LAST_PAUSE_TIME", timestamp);
        // The count at pause time lets a resume add a session only if none was counted since this
        // pause.
        editor.putInt("PREFS_LAST_PAUSE_SESSION", getSessionCount());
        editor.apply();
    }

    /**
     * Checks the application resume event to determine if it should be logged
     * as a session, which requires that the previous pause was a sufficient
     * amount of time ago.
     */
    public static void checkSessionTimeout() {
        SharedPreferences preferences = ApplicationController.getAppPrefs();

        // Without a recorded pause, a resume never counts as a new session.
        if (preferences.contains("PREFS_LAST_PAUSE_SESSION") &&
                preferences.getInt("PREFS_LAST_PAUSE_SESSION", 0) == SessionTracker.getSessionCount()) {
            long lastPause = preferences.getLong("PREFS_LAST_PAUSE_TIME", 0L);
            long current = System.currentTimeMillis();

            // A pause time in the future, such as after a clock change, is ignored.
            if (current > lastPause) {
                PlaybackSnapshot playback = ApplicationController.getSavedPlayback();
                // 900000 ms is 15 minutes. Playback saved within that window keeps the current
                // session going.
                boolean isPlaybackActive = playback != null && System.currentTimeMillis() - playback.getTimestamp() < 900000L;

                // The pause must have lasted at least 15 minutes to count as a new session.
                if (current - lastPause >= 900000L && !isPlaybackActive) {
                    SessionTracker.incrementSession();
                }
            }
        }
    }

}
