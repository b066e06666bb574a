/*
 * Plays a song and then a playlist through the UI as a logged-in returning user, then opens
 * History. It checks that both appear there, that tapping the song plays it again without leaving
 * History, and that tapping the playlist opens it.
 */
package com.norbetro.discover.history;

import android.app.Activity;

import com.norbetro.discover.R;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.norbetro.discover.host.UserSteps.*;

/** J19: the songs and playlists played earlier, from the history tables. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class RecentlyPlayedTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void listsWhatWasPlayedATapPlaysTheSongOrOpensThePlaylist() {
        Activity app = returningUser().get();
        logIn(app, "bob@example.com", "bob-password", "Bob Sample");
        openSection(app, "Songs");
        tapText(app, "Paper Planes");
        // Waits until 2:48 is on screen, then lets 31 s pass with the song playing.
        runUntil(() -> Launch.visibleTexts(app.getWindow().getDecorView()).contains("2:48"), 10000);
        skipAhead(31000);
        openSection(app, "Playlists");
        tapText(app, "Late Night");
        runUntilShown(app, "Blue Harbor");
        app.findViewById(R.id.playlistPlayPauseBtn).performClick();
        runUntil(() -> Launch.visibleTexts(app.getWindow().getDecorView()).contains("4:03"), 10000);
        skipAhead(5000);

        openSection(app, "History");
        runUntil(() -> shows(app, "Playlists") && shows(app, "Late Night") && shows(app, "Songs") && shows(app, "Paper Planes"), 10000);
        tapText(app, "Paper Planes");
        // A second /stream/5 request shows the song streamed again from the history tap, while
        // History and "1 of 1" stay shown.
        runUntil(() -> shows(app, "History") && shows(app, "1 of 1") && ApiStandIn.requests("/stream/5").size() == 2, 10000);
        tapText(app, "Late Night");
        // The opened playlist shows its owner as the display name given at login.
        runUntilShown(app, "by Bob Sample");
    }
}
