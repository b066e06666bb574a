/*
 * Starts as a returning user, plays two playlists one after the other, and after each checks which
 * artist page the player artwork opens; a login in between must not change the first result.
 * artistPage taps the artwork and waits until the WebView is shown with a URL loaded. It then goes
 * back and waits for the page to leave, so each call starts from the player with no page open.
 */
package com.norbetro.discover.artist;

import android.app.Activity;
import android.webkit.WebView;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.R;
import com.norbetro.discover.host.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norbetro.discover.host.Screen.shown;
import static com.norbetro.discover.host.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Each artwork tap opens a new page, which loads its own artist's page once its entering animation ends. */
@RunWith(RobolectricTestRunner.class)
public class ArtistPagesInARowTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void eachArtworkOpensItsOwnArtistsPageOneAfterAnother() {
        Activity app = returningUser().get();
        tapText(app, "Fresh Rock");
        runUntilShown(app, "Gravel");
        app.findViewById(R.id.playlistPlayPauseBtn).performClick();
        // The "1 of 4" counter shows that the playlist has started on its first track.
        runUntilShown(app, "1 of 4");
        assertEquals(ApplicationController.discoveryUrlFor(104), artistPage(app));
        // Logging in must not change the page the artwork opens for the same song.
        logIn(app, "bob@example.com", "bob-password", "Bob Sample");
        assertEquals(ApplicationController.discoveryUrlFor(104), artistPage(app));

        // One back press leaves the current screen, so the next playlist title can be tapped.
        app.onBackPressed();
        tapText(app, "Pop Picks");
        runUntilShown(app, "Paper Planes");
        app.findViewById(R.id.playlistPlayPauseBtn).performClick();
        runUntilShown(app, "1 of 3");
        assertEquals(ApplicationController.discoveryUrlFor(105), artistPage(app));
    }

    /** Taps the player's artwork, waits for the page to load a URL, goes back and returns the URL. */
    private static String artistPage(Activity app) {
        playerPage(app).findViewById(R.id.imgArtist).performClick();
        // Screen.shown returns null when the view is not shown, which is why both waits test
        // against null.
        runUntil(() -> shown(app, R.id.webPage) != null
                && shadowOf((WebView) app.findViewById(R.id.webPage)).getLastLoadedUrl() != null, 5000);
        String url = shadowOf((WebView) app.findViewById(R.id.webPage)).getLastLoadedUrl();
        app.onBackPressed();
        runUntil(() -> shown(app, R.id.webPage) == null, 5000);
        return url;
    }
}
