/*
 * Covers e-mail login for a user with several accounts, starting from a song saved before login.
 * openEmailForm is shared with other tests: it taps the drawer header, waits for the login screen
 * and then for the e-mail form. The test picks a row from the account list and checks the two
 * /login calls, the second of which carries the chosen user id. It also checks a single
 * /discovery/logged_in call, whose body lists the saved song and whose header holds a bearer
 * token.
 */
package com.norbetro.discover.auth;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbetro.discover.R;
import com.norbetro.discover.content.model.SavedSong;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginWithEmailTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    /** From the drawer's header to the login screen and on to its e-mail form. */
    static void openEmailForm(Activity activity) {
        activity.findViewById(R.id.userContext).performClick();
        // Each step waits for its view to exist, because the next screen appears only after posted
        // work runs.
        Launch.runUntil(() -> activity.findViewById(R.id.loginReverb) != null, 5000);
        activity.findViewById(R.id.loginReverb).performClick();
        Launch.runUntil(() -> activity.findViewById(R.id.input_email) != null, 5000);
    }

    @Test
    public void annSavesASongLogsInWithHerPasswordPicksHerArtistAccountAndTheSongIsSynced() {
        Activity activity = Launch.launch();
        activity.findViewById(R.id.btnPlay).performClick();
        Launch.runUntil(() -> activity.findViewById(R.id.btnSave) != null && activity.findViewById(R.id.btnSave).isShown(), 10000);
        activity.findViewById(R.id.btnSave).performClick();
        // The save is confirmed in the local store before any login, so the later sync has a song
        // to send.
        Launch.runUntil(() -> SavedSong.countSaved() == 1, 5000);

        openEmailForm(activity);
        ((EditText) activity.findViewById(R.id.input_email)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.input_password)).setText("ann-password");
        activity.findViewById(R.id.btnLogin).performClick();

        Launch.runUntil(() -> activity.findViewById(R.id.accountsList) != null, 10000);
        List<String> texts = Launch.visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Select Account", "Fan", "Artist", "Label")));
        ListView accounts = activity.findViewById(R.id.accountsList);
        // Row 1 is picked; the second /login body must then carry user id 2.
        accounts.performItemClick(accounts.getChildAt(1), 1, 1);

        TextView message = activity.findViewById(R.id.messageText);
        Launch.runUntil(() -> "Logged In".contentEquals(message.getText()), 10000);
        // An extra 1.5 s lets the login screen close after the message, which removes the login
        // button from the hierarchy.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNull(activity.findViewById(R.id.loginReverb));
        assertEquals("Ann Example", ((TextView) activity.findViewById(R.id.txtUserName)).getText().toString());

        List<JsonObject> logins = ApiStandIn.requests("/login");
        // Two /login calls are expected: the password login, then the one that names the chosen
        // account.
        assertEquals(2, logins.size());
        assertEquals(2, logins.get(1).getAsJsonObject("body").getAsJsonObject("user").get("id").getAsInt());
        List<JsonObject> synced = ApiStandIn.requests("/discovery/logged_in");
        assertEquals(1, synced.size());
        // saved_song_ids is sent as a string; here it is only "1", the song saved before login.
        assertEquals("1", synced.get(0).getAsJsonObject("body").get("saved_song_ids").getAsString());
        assertTrue(synced.get(0).getAsJsonObject("headers").get("Authorization").getAsString().startsWith("Bearer at-"));
    }
}
