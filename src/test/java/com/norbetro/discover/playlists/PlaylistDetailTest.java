/*
 * Opens a collection as a returning user, checks that its songs load with a single request, and
 * plays one song and then the whole list from the top. It then saves and unsaves the collection,
 * checking the local playlists table and the favourite calls sent to the server. Logging in
 * happens after the screen is open, so the save buttons act for the logged-in user. The two
 * helpers read ApiStandIn's recorded requests and count database rows.
 */
package com.norbetro.discover.playlists;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.norbetro.discover.R;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.util.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.norbetro.discover.host.UserSteps.*;
import static org.junit.Assert.assertEquals;

/** J18: a collection's detail screen: its songs, play one or all, save and unsave. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class PlaylistDetailTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void listsTheSongsPlaysOneOrAllAndSavesAndUnsavesHereAndOnTheServer() {
        Activity app = returningUser().get();
        tapText(app, "Fresh Rock");
        runUntil(() -> shows(app, "by Tunecrate Editors") && shows(app, "Gravel"), 10000);
        // Exactly one fetch of collection 7 shows that opening the screen loads the collection
        // once.
        assertEquals(1, ApiStandIn.requests("/collections/7").size());
        logIn(app, "bob@example.com", "bob-password", "Bob Sample");

        tapText(app, "Gravel");
        // Tapping Gravel should play it as the second of four songs and stream song 2. The
        // play-all button then restarts the list from song 1.
        runUntil(() -> shows(app, "2 of 4") && !ApiStandIn.requests("/stream/2").isEmpty(), 10000);
        app.findViewById(R.id.playlistPlayPauseBtn).performClick();
        runUntil(() -> shows(app, "1 of 4") && !ApiStandIn.requests("/stream/1").isEmpty(), 10000);

        // The first save should send one POST and store one saved row, and the collection should
        // then be listed under Playlists.
        app.findViewById(R.id.btnSave).performClick();
        runUntil(() -> favourites().size() == 1, 5000);
        assertEquals(1, savedLocally());
        openSection(app, "Playlists");
        runUntil(() -> shows(app, "Fresh Rock") && shows(app, "Late Night"), 10000);

        tapText(app, "Fresh Rock");
        runUntilShown(app, "by Tunecrate Editors");
        // A second save tap on the same collection unsaves it. A DELETE follows, and no
        // collection_7 row keeps a saved_at value.
        app.findViewById(R.id.btnSave).performClick();
        runUntil(() -> favourites().size() == 2, 5000);
        assertEquals(0, savedLocally());
        // The POST carries the collection id inside body.favorite_collection, while the DELETE
        // carries it as a query param.
        assertEquals("POST", favourites().get(0).get("method").getAsString());
        assertEquals("7", favourites().get(0).getAsJsonObject("body").getAsJsonObject("favorite_collection").get("collection_id").getAsString());
        assertEquals("DELETE", favourites().get(1).get("method").getAsString());
        assertEquals("7", favourites().get(1).getAsJsonObject("params").get("collection_id").getAsString());
    }

    /**
     * Returns the non-GET calls to fan 12's favourite collections in recorded order, so index 0 is
     * the save and index 1 the unsave.
     */
    private static List<JsonObject> favourites() {
        List<JsonObject> calls = ApiStandIn.requests("/fan/12/favorite_collections");
        calls.removeIf(r -> r.get("method").getAsString().equals("GET"));
        return calls;
    }

    /**
     * Counts collection_7 rows whose saved_at is set, giving 1 after the save and 0 after the
     * unsave.
     */
    private static int savedLocally() {
        return DatabaseHelper.count("select count(*) from playlists where playlist_id = 'collection_7' and saved_at is not null");
    }
}
