/*
 * Signs in with Google using a token and an e-mail address given as system properties, which are
 * set for this test only. The started sign-in activity is answered with RESULT_OK, and the third
 * row of the account list is picked. The test checks that the drawer shows that account's name and
 * that the second /login names user 3. That call must carry the Google id token nested under
 * google_token, and one /discovery/logged_in call must follow.
 */
package com.norbetro.discover.auth;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbetro.discover.R;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginWithGoogleTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
        System.setProperty("signin.google.token", "google-token-ann");
        System.setProperty("signin.google.email", "ann@example.com");
    }

    @After
    public void tearDown() {
        System.clearProperty("signin.google.token");
        System.clearProperty("signin.google.email");
    }

    @Test
    public void annSignsInWithGoogleAndPicksHerLabelAccount() {
        Activity activity = Launch.launch();
        activity.findViewById(R.id.userContext).performClick();
        // While logged out, tapping the drawer header opens the login screen with its provider
        // buttons.
        Launch.runUntil(() -> activity.findViewById(R.id.loginGoogle) != null, 5000);
        activity.findViewById(R.id.loginGoogle).performClick();

        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);

        Launch.runUntil(() -> activity.findViewById(R.id.accountsList) != null, 10000);
        ListView accounts = activity.findViewById(R.id.accountsList);
        // Row index 2 is the third account; the /login that follows must carry its user id, 3.
        accounts.performItemClick(accounts.getChildAt(2), 2, 2);

        TextView name = activity.findViewById(R.id.txtUserName);
        Launch.runUntil(() -> "Example Records".contentEquals(name.getText()), 10000);
        List<JsonObject> logins = ApiStandIn.requests("/login");
        assertEquals(2, logins.size());
        JsonObject chosen = logins.get(1).getAsJsonObject("body").getAsJsonObject("user");
        assertEquals(3, chosen.get("id").getAsInt());
        // Unlike the Facebook login, the Google token is sent as an object with an id_token field.
        assertEquals("google-token-ann", chosen.getAsJsonObject("google_token").get("id_token").getAsString());
        Launch.runUntil(() -> ApiStandIn.requests("/discovery/logged_in").size() == 1, 5000);
    }
}
