/*
 * Tests the feedback prompt rules in isolation. Each count condition is checked at its threshold
 * and the install-age condition a minute either side of two days. Counters cap at 100 and reset
 * when the stored app version differs. A resume counts as a new session only under certain
 * conditions. The prompt returns after a reminder, with its own texts. Helpers write preferences
 * directly and adjust the shadow package info, so the conditions read the same values the app
 * would store.
 */
package com.norbetro.discover.feedback;

import android.content.pm.PackageInfo;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.feedback.condition.Condition2;
import com.norbetro.discover.feedback.condition.ItemCountCondition;
import com.norbetro.discover.feedback.condition.LoginCountCondition;
import com.norbetro.discover.feedback.condition.PlaylistCountCondition;
import com.norbetro.discover.feedback.condition.SessionCountCondition;
import com.norbetro.discover.feedback.condition.SongCountCondition;
import com.norbetro.discover.feedback.condition.TimeElapsedCondition;
import com.norbetro.discover.media.PlaybackSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackRulesTest {
    /**
     * Millisecond units for the time offsets below.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private static final long MINUTE = TimeUnit.MINUTES.toMillis(1);

    @Test
    public void eachConditionHoldsFromItsThreshold() {
        // Each count condition is false one below its threshold and true at it.
        boundary(new SongCountCondition(2), "PREFS_SAVED_SONG_COUNT", 2);
        boundary(new ItemCountCondition(1), "PREFS_SHARED_ITEM_COUNT", 1);
        boundary(new PlaylistCountCondition(1), "PREFS_SAVED_PLAYLIST_COUNT", 1);
        boundary(new LoginCountCondition(1), "PREFS_LOGIN_COUNT", 1);
        boundary(new SessionCountCondition(4), "PREFS_SESSION_COUNT", 4);

        // 48 hours given in seconds, checked one minute before and after two days of install age.
        Condition2 twoDays = new TimeElapsedCondition(60 * 60 * 48);
        installedAgo(2 * DAY - MINUTE);
        assertFalse(twoDays.isMet());
        installedAgo(2 * DAY + MINUTE);
        assertTrue(twoDays.isMet());
    }

    @Test
    public void countersStopAtAHundredAndRestartWithANewVersion() {
        FeedbackManager.incrementSavedSongCount();
        // Sets the count to the cap directly; the next increment leaves it at 100.
        ApplicationController.getAppPrefs().edit().putInt("PREFS_SAVED_SONG_COUNT", 100).commit();
        FeedbackManager.incrementSavedSongCount();
        assertEquals(100, FeedbackManager.getSavedSongCount());

        // A stored version other than the running app's makes the next increment reset the other
        // counters, so the saved song count reads 0 and the shared count 1.
        ApplicationController.getAppPrefs().edit().putString("PREFS_APP_VERSION", "0.9").commit();
        FeedbackManager.incrementSharedItemCount();
        assertEquals(0, FeedbackManager.getSavedSongCount());
        assertEquals(1, FeedbackManager.getSharedItemCount());
    }

    @Test
    public void theStartIsASessionAndAResumeIsAnotherOnlyAfterFifteenQuietMinutes() {
        // The launch itself counts as the first session.
        assertEquals(1, SessionTracker.getSessionCount());
        pausedAgo(14 * MINUTE);
        // A 14-minute pause is under the 15-minute gap, so no new session.
        FeedbackManager.checkResumeSession();
        assertEquals(1, SessionTracker.getSessionCount());

        // A saved playback snapshot from 14 minutes ago blocks a new session even after a
        // 16-minute pause.
        ApplicationController.savePlaybackState(new PlaybackSnapshot(1, 0, System.currentTimeMillis() - 14 * MINUTE));
        pausedAgo(16 * MINUTE);
        FeedbackManager.checkResumeSession();
        assertEquals(1, SessionTracker.getSessionCount());

        // With the snapshot cleared, the same 16-minute pause counts as a second session.
        ApplicationController.clearSavedPlayback();
        FeedbackManager.checkResumeSession();
        assertEquals(2, SessionTracker.getSessionCount());
    }

    @Test
    public void anAnsweredPromptComesBackOnlyTwoDaysAfterRemindMeLater() {
        // A condition that always holds, so only the viewed and reminder state decide.
        Condition2 met = () -> true;
        FeedbackManager manager = new FeedbackManager(Collections.singletonList(met), Collections.singletonList(met));
        assertTrue(manager.shouldShowPrompt());
        FeedbackManager.markFeedbackViewed();
        // Once marked viewed, the prompt stays hidden.
        assertFalse(manager.shouldShowPrompt());

        // Asking to be reminded hides it until two days pass; the stored time is then pushed back
        // just past that.
        FeedbackManager.toggleFeedbackReminder();
        assertFalse(manager.shouldShowPrompt());
        ApplicationController.getAppPrefs().edit().putLong("FEEDBACK_REMINDER", System.currentTimeMillis() - 2 * DAY - MINUTE).commit();
        assertTrue(manager.shouldShowPrompt());
        // The returning prompt uses different wording, and its alternate path opens a mailto link
        // whose query after the question mark is cut off before comparing.
        assertEquals("Still Enjoying the app?", manager.createPrompt().getMessage());
        assertEquals("mailto:feedback@app.example",
                manager.createPrompt().getAlternatePrompt().getPositiveIntent().getData().toString().split("\\?")[0]);
    }

    /**
     * Writes threshold minus one, then threshold, under key; commit makes each write visible
     * before isMet reads it.
     */
    private static void boundary(Condition2 condition, String key, int threshold) {
        ApplicationController.getAppPrefs().edit().putInt(key, threshold - 1).commit();
        assertFalse(key, condition.isMet());
        ApplicationController.getAppPrefs().edit().putInt(key, threshold).commit();
        assertTrue(key, condition.isMet());
    }

    private static void installedAgo(long millis) {
        PackageInfo info = shadowOf(ApplicationController.getAppContext().getPackageManager())
                .getInternalMutablePackageInfo(ApplicationController.getAppContext().getPackageName());
        // Sets both install and update time, so either one the condition reads gives the same age.
        info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis() - millis;
    }

    private static void pausedAgo(long millis) {
        // recordPause runs first, then PREFS_LAST_PAUSE_TIME is overwritten with a time millis in
        // the past.
        FeedbackManager.recordPause();
        ApplicationController.getAppPrefs().edit().putLong("PREFS_LAST_PAUSE_TIME", System.currentTimeMillis() - millis).commit();
    }
}
