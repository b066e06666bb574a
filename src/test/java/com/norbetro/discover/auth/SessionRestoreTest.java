/*
 * Verifies that a restart with saved tokens restores the signed-in user. The first feed request is
 * refused with 401, the app refreshes with the stored refresh token, and the retried feed request
 * and a later user request succeed. loggedInOnAnEarlierRun, also used by SessionExpiredTest, logs
 * in over HTTP outside the app and saves the returned tokens through TokenStore, so the launched
 * app finds them already stored.
 */
package com.norbetro.discover.auth;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbetro.discover.R;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SessionRestoreTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    /** Logs in over HTTP as an earlier run of the app did, and stores the tokens where it kept them. */
    static JsonObject loggedInOnAnEarlierRun(String email, String password) throws IOException {
        // setDoOutput must be true before getOutputStream is called, or HttpURLConnection refuses
        // to open a body for the JSON login.
        HttpURLConnection login = (HttpURLConnection) new URL("http://localhost:8765/login").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = login.getOutputStream()) {
            // The body is built by string concatenation, so email and password must not contain
            // quotes or backslashes.
            out.write(("{\"user\":{\"login\":\"" + email + "\",\"password\":\"" + password + "\"}}").getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an error status, so a refused login fails the
        // calling test here rather than later.
        JsonObject user = new JsonParser().parse(new InputStreamReader(login.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("user");
        // Saves into the PREF_UNIQUE_ID preferences file the access token, refresh token and
        // expiry string, all taken from the response's user object.
        new TokenStore(RuntimeEnvironment.getApplication().getSharedPreferences("PREF_UNIQUE_ID", Context.MODE_PRIVATE))
                .save(new AuthorizationToken(user.get("access_token").getAsString(),
                        user.get("refresh_token").getAsString(), user.get("access_token_expiry").getAsString()));
        // Returned so callers can compare the refresh token the app later sends.
        return user;
    }

    @Test
    public void aRestartRestoresBobsSessionRefreshingHisExpiredAccessToken() throws Exception {
        JsonObject user = loggedInOnAnEarlierRun("bob@example.com", "bob-password");
        // false: the access token is expired but the refresh succeeds, unlike the expiry test.
        ApiStandIn.expireTokens(false);

        Activity activity = Launch.launch();
        TextView name = activity.findViewById(R.id.txtUserName);
        // Waits up to 10000 ms for the name label to show the restored user's name.
        Launch.runUntil(() -> "Bob Sample".contentEquals(name.getText()), 10000);

        List<JsonObject> userGets = ApiStandIn.requests("/user/get");
        // Only the last user request must succeed; earlier ones may have been refused before the
        // refresh.
        assertEquals(200, userGets.get(userGets.size() - 1).get("status").getAsInt());
        List<JsonObject> feeds = ApiStandIn.requests("/discovery/feed");
        // The first feed call is refused with 401 and the second, made after the refresh, returns
        // 200.
        assertEquals(401, feeds.get(0).get("status").getAsInt());
        assertEquals(200, feeds.get(1).get("status").getAsInt());
        JsonObject refresh = ApiStandIn.requests("/refresh_login").get(0);
        assertEquals(200, refresh.get("status").getAsInt());
        // The refresh request carries the saved refresh token in its Authorization header,
        // prefixed by the word Refresh and a space.
        assertEquals("Refresh " + user.get("refresh_token").getAsString(),
                refresh.getAsJsonObject("headers").get("Authorization").getAsString());
    }
}
