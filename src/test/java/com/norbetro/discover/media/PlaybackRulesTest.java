/*
 * Tests PlaybackState.StateTracker, which accepts or refuses each state move, and TrackPlayer,
 * which takes a tracker's state as its status and keeps the play figures reported for the track.
 * The tracker() helper builds a tracker by moving through the given states and fails as soon as a
 * move is refused, so each sequence passed to it also asserts that those moves are allowed.
 * track() makes a TrackPlayer for a bare entry that has only a song id set.
 */
package com.norbetro.discover.media;

import android.app.Application;

import com.norbetro.discover.content.model.PlaylistEntryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules playback rests on: the player's state moves, a track's status, and its play figures. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackRulesTest {

    private static PlaybackState.StateTracker tracker(int... states) {
        PlaybackState.StateTracker tracker = new PlaybackState.StateTracker();
        for (int state : states) {
            // The message names the refused state and the state it followed, for example "64 after
            // 2".
            assertTrue(state + " after " + tracker.getCurrent(), tracker.transitionTo(state));
        }
        return tracker;
    }

    private static TrackPlayer track(int songId) {
        PlaylistEntryData entry = new PlaylistEntryData();
        entry.songId = songId;
        return new TrackPlayer(entry);
    }

    @Test
    public void thePlayerStateMovesOnlyAlongTheTable() {
        // load, source, prepared, playing, paused, playing, buffering, playing, ended
        PlaybackState.StateTracker tracker = tracker(2, 4, 8, 16, 64, 16, 32, 16, 128);
        // getPrevious is the state before the last move: ended (128) came after playing (16).
        assertEquals(16, tracker.getPrevious());
        // 512 and 1024 never occurred in this tracker's moves, and seenNoneOf must report that.
        assertTrue(tracker.seenNoneOf(512, 1024));
        // Once ended, neither going back to playing nor ending again is accepted.
        assertFalse(tracker.transitionTo(16));
        assertFalse(tracker.transitionTo(128));
        // A move from ended to 256 is accepted, and it is made on copy() rather than on tracker.
        assertTrue(tracker.copy().transitionTo(256));

        // A fresh tracker refuses to start at playing (16) or at source (4).
        PlaybackState.StateTracker fresh = new PlaybackState.StateTracker();
        assertFalse(fresh.transitionTo(16));
        assertFalse(fresh.transitionTo(4));
        // After 512 and then 1024, going back to load is refused.
        assertFalse(tracker(2, 4, 512, 1024).transitionTo(2));
        // A pause while loading is refused (MediaService then remembers it).
        assertFalse(tracker(2).transitionTo(64));
    }

    @Test
    public void aTrackTakesTheServiceStateAndAFinalStateEndsIt() {
        TrackPlayer track = track(5);
        track.applyState(tracker(2, 4, 8, 16));
        assertEquals(16, track.getStatus());
        // The previous status is the track's own status before the call, not the tracker's
        // previous state: it is 1 here, while the tracker's previous was prepared (8).
        assertEquals(1, track.getPreviousStatus());
        track.applyState(tracker(2, 4, 8, 16, 64));
        assertEquals(64, track.getStatus());
        assertEquals(16, track.getPreviousStatus());

        track.applyState(tracker(2, 4, 8, 16, 128));
        assertEquals(128, track.getStatus());
        // An ended track takes no more progress and sends no more commands.
        track.updateProgress(168000, 5000);
        // Progress stays 0 because the update arrives after the track ended.
        assertEquals(0, track.getPlaybackData().getProgressMs());
        track.play();
        track.seek(1000);
        // No started service is found after play and seek, and a started service is how a sent
        // command would show up.
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void playTimeCountsOnlyWhilePlayingAndNotWhatASeekSkips() {
        TrackPlayer track = track(5);
        // No state has been applied yet, so 3000 ms of progress adds no play time.
        track.updateProgress(168000, 3000);
        assertEquals(0, track.getPlaybackData().getPlaybackMs());

        track.applyState(tracker(2, 4, 8, 16));
        track.updateProgress(168000, 10000);
        // Once markFinished is called, the full 10000 ms of progress reached while playing count
        // as played.
        track.getPlaybackData().markFinished();
        assertEquals(10000, track.getPlaybackData().getPlaybackMs());

        TrackPlayer seeked = track(5);
        seeked.applyState(tracker(2, 4, 8, 16));
        seeked.updateProgress(168000, 10000);
        // The seek from 10000 to 100000 skips 90 s, so only the 10 s before it and the 5 s from
        // 100000 to 105000 count, giving 15000.
        seeked.seek(100000);
        seeked.updateProgress(168000, 105000);
        assertEquals(105000, seeked.getPlaybackData().getProgressMs());
        assertEquals(15000, seeked.getPlaybackData().getPlaybackMs());

        // Figures are whole seconds (15000 ms gives 15, 168000 gives 168), and progress is the
        // share of the song played: 15 of 168 s is 8.9 percent, reported as 8.
        Map<String, Object> stats = seeked.getPlaybackData().getStats();
        assertEquals(15L, stats.get("playback_secs"));
        assertEquals(105L, stats.get("progress_secs"));
        assertEquals(168L, stats.get("duration_secs"));
        assertEquals(8, stats.get("progress"));
        assertFalse(stats.containsKey("skipped"));
        assertFalse(stats.containsKey("saved"));
    }

    @Test
    public void aSongLeftEarlyIsSkippedAndTheLastSaveChoiceCounts() {
        TrackPlayer track = track(5);
        track.applyState(tracker(2, 4, 8, 16));
        // 19999 ms is just under 20 s of play, and this track's figures must mark it skipped.
        track.updateProgress(168000, 19999);
        track.setSaved(true);
        track.markShared();
        // Save is set and then cleared with a share in between, so only the last save choice shows
        // while the share stays; the flags are strings.
        track.setSaved(false);

        Map<String, Object> stats = track.getPlaybackData().getStats();
        assertEquals("true", stats.get("skipped"));
        assertEquals("false", stats.get("saved"));
        assertEquals("true", stats.get("shared"));
        // 19999 of 168000 ms is 11.9 percent, truncated to 11.
        assertEquals(11, stats.get("progress"));
    }
}
