/*
 * Signed out, the Songs section asks the user to log in, and its sign-up button leads to the login
 * form. After logging in and reopening Songs, the saved song is listed and plays when tapped.
 * Unsaving it leaves the empty state, whose Discover text opens discovery.
 */
package com.norbetro.discover.saved;

import android.app.Activity;

import com.norbetro.discover.R;
import com.norbetro.discover.host.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.norbetro.discover.host.UserSteps.*;
import static org.junit.Assert.assertFalse;

/** J15: the drawer's saved-songs screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class SavedSongsTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void signedOutItAsksToSignUpSignedInItListsAndPlaysTheSongsEmptyItOffersDiscovery() {
        Activity app = returningUser().get();
        openSection(app, "Songs");
        runUntilShown(app, "Log in to see your saved songs.");

        app.findViewById(R.id.btnSignup).performClick();
        runUntil(() -> app.findViewById(R.id.loginReverb) != null, 5000);
        fillInLogin(app, "bob@example.com", "bob-password", "Bob Sample");
        // Leaving for Discover and coming back reopens Songs, which then shows the signed-in
        // user's list.
        openSection(app, "Discover");
        openSection(app, "Songs");
        runUntilShown(app, "Paper Planes");
        assertFalse(shows(app, "Log in to see your saved songs."));

        tapText(app, "Paper Planes");
        runUntil(() -> shows(app, "1 of 1") && !ApiStandIn.requests("/stream/5").isEmpty(), 10000);

        // Unsaving the only song empties the list, and the empty screen's Discover text is tapped
        // next.
        playerPage(app).findViewById(R.id.btnSave).performClick();
        runUntilShown(app, "No saved songs yet.");
        tapText(app, "Discover");
        // Trending Songs on screen plus a recorded sequence request show that discovery has
        // loaded.
        runUntil(() -> shows(app, "Trending Songs") && !ApiStandIn.requests("/discovery/sequence").isEmpty(), 10000);
    }
}
