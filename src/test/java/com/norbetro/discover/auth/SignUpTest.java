/*
 * Opens the login screen from the user area, taps its sign-up link and checks that an ACTION_VIEW
 * intent for the signup_link string resource was started. Robolectric's shadow records the started
 * intent, so nothing is actually opened.
 */
package com.norbetro.discover.auth;

import android.app.Activity;
import android.content.Intent;

import com.norbetro.discover.R;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void theSignUpLinkOnTheLoginScreenOpensTheSignUpPage() {
        Activity activity = Launch.launch();
        activity.findViewById(R.id.userContext).performClick();
        // The login view appears after the first click, so the test polls for the link for up to
        // 5000 ms before clicking it.
        Launch.runUntil(() -> activity.findViewById(R.id.txtLoginSignup) != null, 5000);
        activity.findViewById(R.id.txtLoginSignup).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(activity.getString(R.string.signup_link), opened.getDataString());
    }
}
