/*
 * Builds a PlaylistManager on an anonymous PlaylistProvider whose getPlaylist returns a three-song
 * list for any id, then moves the current index with next, previous and setIndex and with ended
 * tracks. Each move is checked against the player actions the queue sent as started-service
 * intents, which commands() reads and drains. end() pushes a track from load to ended and idles
 * the main looper before any check.
 */
package com.norbetro.discover.media;

import android.content.Intent;

import com.norbetro.discover.content.model.ListenedSong;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.playlist.entries.PlaylistBase;
import com.norbetro.discover.playlists.PlaylistProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The queue's index moves: skips stop at both ends, and an ended track hands on to the next. */
@RunWith(RobolectricTestRunner.class)
public class QueueTest {

    @Test
    public void skipsStopAtTheEndsAndAnEndedTrackHandsOnOrStopsAtTheLast() {
        // getPlaylist ignores the id, so playPlaylist("mix", ...) gets these entries with song ids
        // 1, 2 and 3.
        PlaylistManager queue = new PlaylistManager(new PlaylistProvider(null, null) {
            final PlaylistBase mix = new PlaylistBase<ListenedSong>(ListenedSong.class, "created_at", true) {
                @Override
                public String getTitle() {
                    return "Mix";
                }

                @Override
                public boolean isSongList() {
                    return true;
                }

                @Override
                public List<PlaylistEntryData> getEntries() {
                    return Arrays.asList(entry(1), entry(2), entry(3));
                }
            };

            @Override
            public synchronized PlaylistBase getPlaylist(String id) {
                return mix;
            }
        }, null);

        // Index 1 starts at the second entry, song 2.
        queue.playPlaylist("mix", 1);
        assertEquals(2, queue.getCurrentTrack().getEntryId());
        // From index 1 the first next reaches 2, the last entry, and the second next stays there.
        queue.next();
        queue.next();
        assertEquals(2, queue.getCurrentIndex());
        // From 2 the previous calls go to 1, then 0, and the third stays at 0.
        queue.previous();
        queue.previous();
        queue.previous();
        assertEquals(0, queue.getCurrentIndex());
        TrackPlayer first = queue.getCurrentTrack();
        // Setting the index that is already current keeps the same TrackPlayer.
        queue.setIndex(0);
        assertSame(first, queue.getCurrentTrack());
        // Four PLAYs came from the start, the step to 2 and the two steps down to 0, while the
        // stopped skips and setIndex(0) sent none.
        assertEquals(Arrays.asList("PLAY", "PLAY", "PLAY", "PLAY"), commands());

        // The first track ending hands on to index 1, song 2.
        end(queue.getCurrentTrack());
        assertEquals(1, queue.getCurrentIndex());
        assertEquals(2, queue.getCurrentTrack().getEntryId());
        queue.next();
        TrackPlayer last = queue.getCurrentTrack();
        end(last);
        // The last song is loaded again, kept paused.
        assertEquals(2, queue.getCurrentIndex());
        assertEquals(3, queue.getCurrentTrack().getEntryId());
        // Three PLAYs and a final PAUSE have been sent since the last drain, and the PAUSE leaves
        // the reloaded last song paused.
        assertEquals(Arrays.asList("PLAY", "PLAY", "PLAY", "PAUSE"), commands());
    }

    private static PlaylistEntryData entry(int songId) {
        PlaylistEntryData entry = new PlaylistEntryData();
        entry.songId = songId;
        return entry;
    }

    /** The service reports the track's end. */
    private static void end(TrackPlayer track) {
        PlaybackState.StateTracker state = new PlaybackState.StateTracker();
        // load, source, prepared, playing, ended: the same order the tracker accepts in
        // PlaybackRulesTest.
        for (int s : new int[] {2, 4, 8, 16, 128}) {
            state.transitionTo(s);
        }
        track.applyState(state);
        // Idling the main looper runs whatever the end queued there before the index is read.
        ShadowLooper.idleMainLooper();
    }

    /** The player actions sent to the service since the last call. */
    private static List<String> commands() {
        List<String> actions = new ArrayList<>();
        Intent intent;
        // getNextStartedService removes each intent it returns, so the loop drains them and the
        // next call sees only newer ones.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // The action prefix is stripped so only names such as PLAY and PAUSE remain.
            actions.add(intent.getAction().replace("com.norbetro.discover.musicplayer.action.", ""));
        }
        return actions;
    }
}
