/*
 * Checks the two ways the e-mail login form refuses a login. A password of only spaces keeps the
 * login button disabled, even when Done is pressed. A wrong password goes to the server, and the
 * server's error appears in an alert. Afterwards exactly one /login request must have gone out,
 * and the form must be usable for another try.
 */
package com.norbetro.discover.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.norbetro.discover.R;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginRefusedTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void anEmptyPasswordIsRefusedByTheFormAWrongOneShowsTheServersError() {
        Activity activity = Launch.launch();
        LoginWithEmailTest.openEmailForm(activity);
        EditText email = activity.findViewById(R.id.input_email);
        EditText password = activity.findViewById(R.id.input_password);

        email.setText("bob@example.com");
        // Spaces alone count as empty, so the button stays disabled and pressing Done sends
        // nothing.
        password.setText("   ");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(activity.findViewById(R.id.btnLogin).isEnabled());

        password.setText("not-bobs-password");
        assertTrue(activity.findViewById(R.id.btnLogin).isEnabled());
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Waits for the alert, because the server's answer arrives after posted work runs.
        Launch.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Log In Error", shadowOf(dialog).getTitle().toString());
        assertEquals("Invalid login or password", shadowOf(dialog).getMessage().toString());
        // Only the wrong-password attempt reached /login, which shows the blank one never left the
        // form.
        assertEquals(1, ApiStandIn.requests("/login").size());
        // After the error, both the button and the field must be enabled again, so the user can
        // retry.
        assertTrue(activity.findViewById(R.id.btnLogin).isEnabled() && password.isEnabled());
    }
}
