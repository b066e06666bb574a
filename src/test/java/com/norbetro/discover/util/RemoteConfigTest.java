/*
 * Launches the app through Launch and checks, from ApiStandIn's request log, that startup fetched
 * /app/config exactly once with account_id discover-android. It then opens the user panel and taps
 * the Google login button. It expects the Google sign-in intent to be started for a result, which
 * shows the fetched config carried a Google client id.
 */
package com.norbetro.discover.util;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.norbetro.discover.R;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Before
    public void setUp() {
        // Clears requests recorded by earlier tests, so the count of one below counts only this
        // launch.
        ApiStandIn.reset();
    }

    /** Google sign-in is offered only when the decrypted config holds a Google client id. */
    @Test
    public void theConfigFetchedAtLaunchEnablesGoogleSignIn() {
        Activity activity = Launch.launch();
        List<JsonObject> fetched = ApiStandIn.requests("/app/config");
        assertEquals(1, fetched.size());
        assertEquals("discover-android", fetched.get(0).getAsJsonObject("params").get("account_id").getAsString());

        activity.findViewById(R.id.userContext).performClick();
        // The Google button exists only once the panel is built, so the test polls with runUntil,
        // limit 5000, before clicking.
        Launch.runUntil(() -> activity.findViewById(R.id.loginGoogle) != null, 5000);
        activity.findViewById(R.id.loginGoogle).performClick();
        // Robolectric records the started intent instead of running it; its action names Google's
        // sign-in screen.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
