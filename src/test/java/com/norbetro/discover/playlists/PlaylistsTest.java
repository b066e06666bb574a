/*
 * Logs in, opens the Playlists section and waits for an own playlist, a favourite playlist and a
 * favourite collection to appear together. It then checks that each of the three lists was fetched
 * exactly once, and opens one to see its owner line and songs.
 */
package com.norbetro.discover.playlists;

import android.app.Activity;

import com.norbetro.discover.host.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.norbetro.discover.host.UserSteps.*;
import static org.junit.Assert.assertEquals;

/** J17: the drawer's playlists screen for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class PlaylistsTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void showsTheUsersOwnAndFavouritePlaylistsAndCollectionsAndATapOpensOne() {
        Activity app = returningUser().get();
        logIn(app, "ann@example.com", "ann-password", "Ann Example");
        openSection(app, "Playlists");
        runUntil(() -> shows(app, "Road Trip") && shows(app, "Late Night") && shows(app, "Fresh Rock"), 10000);
        // A second fetch of any of the three fan 11 lists would fail its count of 1, and the list
        // name serves as the assertion message.
        for (String list : new String[] {"playlists", "favorite_playlists", "favorite_collections"}) {
            assertEquals(list, 1, ApiStandIn.requests("/fan/11/" + list).size());
        }

        // Opening a playlist shows its owner line and its songs.
        tapText(app, "Late Night");
        runUntil(() -> shows(app, "by Bob Sample") && shows(app, "Blue Harbor"), 10000);
    }
}
