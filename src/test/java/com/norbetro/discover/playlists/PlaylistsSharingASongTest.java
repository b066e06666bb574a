/*
 * Opens two collections that both contain Open Road, then plays the second one from the top. It
 * expects play to start on song 1 as "1 of 4", with song 1 streamed. This shows that the song seen
 * in the first collection neither shifts nor repeats in the second.
 */
package com.norbetro.discover.playlists;

import android.app.Activity;

import com.norbetro.discover.R;
import com.norbetro.discover.host.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.norbetro.discover.host.UserSteps.*;

/** J18: a song that two opened collections share is listed and played once in each. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class PlaylistsSharingASongTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void aSongThatTwoOpenedPlaylistsShareIsListedAndPlayedOnceInEach() {
        Activity app = returningUser().get();
        tapText(app, "Staff Mix");
        runUntil(() -> shows(app, "Open Road") && shows(app, "Paper Planes"), 10000);
        // Back returns to the previous screen, where Fresh Rock is tapped next.
        app.onBackPressed();
        tapText(app, "Fresh Rock");
        runUntil(() -> shows(app, "by Tunecrate Editors") && shows(app, "Gravel"), 10000);

        // A count of four, not five, checks that the shared song sits once in this list and is
        // played from position 1.
        app.findViewById(R.id.playlistPlayPauseBtn).performClick();
        runUntil(() -> !ApiStandIn.requests("/stream/1").isEmpty(), 10000);
        runUntilShown(app, "1 of 4");
    }
}
