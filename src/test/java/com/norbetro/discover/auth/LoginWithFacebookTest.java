/*
 * Signs up with Facebook from the saved-songs section. The Facebook token comes from a system
 * property that setUp sets and tearDown clears, so it does not reach other test classes. The
 * started sign-in activity is answered with its own intent. The test then waits for the drawer to
 * show the user's name, and checks that the second /login call chose user 4 and sent the token.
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
public class LoginWithFacebookTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
        System.setProperty("signin.facebook.token", "fb-token-bob");
    }

    @After
    public void tearDown() {
        System.clearProperty("signin.facebook.token");
    }

    @Test
    public void bobSignsUpFromHisSavedSongsWithFacebookAndIsLoggedInToHisOneAccount() {
        Activity activity = Launch.launch();
        ListView sections = activity.findViewById(R.id.lstMenuOptions);
        // Drawer row 2 is Songs, in the order StartTest checks; the sign-up button appears there.
        sections.performItemClick(sections.getChildAt(2), 2, 2);
        Launch.runUntil(() -> activity.findViewById(R.id.btnSignup) != null && activity.findViewById(R.id.btnSignup).isShown(), 5000);
        activity.findViewById(R.id.btnSignup).performClick();
        Launch.runUntil(() -> activity.findViewById(R.id.loginFacebook) != null, 5000);
        activity.findViewById(R.id.loginFacebook).performClick();

        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // Returning the request intent with RESULT_OK completes the sign-in.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);

        TextView name = activity.findViewById(R.id.txtUserName);
        Launch.runUntil(() -> "Bob Sample".contentEquals(name.getText()), 10000);
        List<JsonObject> logins = ApiStandIn.requests("/login");
        // No account list is tapped here, yet there must still be a second /login that names
        // account 4.
        assertEquals(2, logins.size());
        JsonObject chosen = logins.get(1).getAsJsonObject("body").getAsJsonObject("user");
        assertEquals(4, chosen.get("id").getAsInt());
        assertEquals("fb-token-bob", chosen.get("facebook_token").getAsString());
        // The logged-in sync must reach the server exactly once.
        Launch.runUntil(() -> ApiStandIn.requests("/discovery/logged_in").size() == 1, 5000);
    }
}
