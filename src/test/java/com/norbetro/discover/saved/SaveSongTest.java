/*
 * A logged-in user opens Songs and plays the one saved song, song 5. The first tap on save unsaves
 * it: the list shows its empty text and one DELETE is sent. The second tap saves it again and
 * sends a POST. Each step checks SavedSong locally and the non-GET calls sent to the server.
 */
package com.norbetro.discover.saved;

import android.app.Activity;

import com.norbetro.discover.R;
import com.norbetro.discover.content.model.SavedSong;
import com.norbetro.discover.host.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import static com.norbetro.discover.host.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J14: the player page's save button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class SaveSongTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void theSaveButtonTogglesTheSongInSavedSongsAndOnTheServer() {
        Activity app = returningUser().get();
        logIn(app, "bob@example.com", "bob-password", "Bob Sample");
        openSection(app, "Songs");
        // The list is shown from the database first and again once the server's ids are in.
        runUntil(() -> !ApiStandIn.requests("/discovery/saved_song_ids").isEmpty(), 10000);
        // The extra second lets the list's second showing finish, so the tap lands on the final
        // list.
        runFor(1000);
        tapText(app, "Paper Planes");
        // "1 of 1" shows the player took the single saved song as its queue.
        runUntil(() -> shows(app, "1 of 1"), 10000);

        // The song starts saved, so this first tap unsaves it.
        playerPage(app).findViewById(R.id.btnSave).performClick();
        runUntil(() -> shows(app, "No saved songs yet.") && savedSongCalls().size() == 1, 10000);
        assertFalse(SavedSong.isSaved(5));

        playerPage(app).findViewById(R.id.btnSave).performClick();
        runUntil(() -> !shows(app, "No saved songs yet.") && savedSongCalls().size() == 2, 10000);
        assertTrue(SavedSong.isSaved(5));
        // The calls must be in this order, both for id 5.
        assertEquals("[DELETE 5, POST 5]", savedSongCalls().toString());
    }

    /**
     * Drops the GET fetches and formats each remaining call as its method and id param, for
     * example "DELETE 5".
     */
    private static List<String> savedSongCalls() {
        return ApiStandIn.requests("/discovery/saved_song_ids").stream()
                .filter(r -> !r.get("method").getAsString().equals("GET"))
                .map(r -> r.get("method").getAsString() + " " + r.getAsJsonObject("params").get("id").getAsString())
                .collect(Collectors.toList());
    }
}
