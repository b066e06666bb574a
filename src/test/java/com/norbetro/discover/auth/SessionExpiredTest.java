/*
 * Checks what happens at startup when a saved session can no longer be refreshed. The app drops
 * the stored access token and shows the expiry message with a Log In label. It also resets the
 * user name label, and clicking Log In brings up the login view. Tokens are seeded through
 * SessionRestoreTest's helper and ApiStandIn is told to expire them before launch; findText then
 * searches the view tree for the shown label.
 */
package com.norbetro.discover.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbetro.discover.R;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SessionExpiredTest {

    @Before
    public void setUp() {
        // Runs before each test, so the request lists read below by index 0 start from the reset
        // state.
        ApiStandIn.reset();
    }

    /** Bob logged in on an earlier run; since then both his access and his refresh token have expired. */
    @Test
    public void aRefusedRefreshEndsBobsSessionAndOffersToLogInAgain() throws Exception {
        SessionRestoreTest.loggedInOnAnEarlierRun("bob@example.com", "bob-password");
        // The same preferences file the helper saved the tokens into, so the absence check below
        // looks at the app's own token store.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PREF_UNIQUE_ID", Context.MODE_PRIVATE);
        // Passing true makes the refresh fail as well, which the 401 asserted below confirms; the
        // restore test passes false and its refresh succeeds.
        ApiStandIn.expireTokens(true);

        Activity activity = Launch.launch();
        // Polls until a shown Log In label exists, for up to 10000 ms.
        Launch.runUntil(() -> findText(activity.getWindow().getDecorView(), "Log In") != null, 10000);
        assertTrue(Launch.visibleTexts(activity.getWindow().getDecorView())
                .contains("Unfortunately, your session has expired. Please log back in."));
        // The name label falls back to its signed-out text once the session ends.
        assertEquals("Log in or sign up", ((TextView) activity.findViewById(R.id.txtUserName)).getText().toString());
        assertFalse(prefs.contains("PREFS_ACCESS_TOKEN"));
        // Index 0: the very first refresh attempt is the one refused.
        assertEquals(401, ApiStandIn.requests("/refresh_login").get(0).get("status").getAsInt());

        findText(activity.getWindow().getDecorView(), "Log In").performClick();
        // Clicking Log In must bring up the login view within 5000 ms.
        Launch.runUntil(() -> activity.findViewById(R.id.loginReverb) != null, 5000);
    }

    /**
     * Depth-first search that returns the first shown TextView whose text equals text, or null;
     * views that fail isShown are skipped, so a hidden label with the same text never matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
