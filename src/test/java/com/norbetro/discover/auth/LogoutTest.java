package com.norbetro.discover.auth;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbetro.discover.R;
import com.norbetro.discover.content.model.Playlist3;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void bobLogsOutHisOwnPlaylistIsNoLongerSavedAndTheDrawerInvitesToSignUp() throws Exception {
        Activity activity = Launch.launch();
        LoginWithEmailTest.openEmailForm(activity);
        ((EditText) activity.findViewById(R.id.input_email)).setText("bob@example.com");
        ((EditText) activity.findViewById(R.id.input_password)).setText("bob-password");
        activity.findViewById(R.id.btnLogin).performClick();
        TextView name = activity.findViewById(R.id.txtUserName);
        Launch.runUntil(() -> "Bob Sample".contentEquals(name.getText()), 10000);
        // Idling 1.5 s more lets the login screen close before the drawer is used.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        ListView sections = activity.findViewById(R.id.lstMenuOptions);
        // Row 3 is Playlists, in the drawer order StartTest checks.
        sections.performItemClick(sections.getChildAt(3), 3, 3);
        Launch.runUntil(() -> Playlist3.findSaved().size() == 1, 10000);
        // ownerName must be "4", Bob's user id, as the Facebook test also uses.
        assertEquals("4", Playlist3.findSaved().get(0).ownerName);

        // While logged in, the header asks to confirm logout instead of opening the login screen.
        activity.findViewById(R.id.userContext).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure you want to log out?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Launch.runUntil(() -> "Log in or sign up".contentEquals(name.getText()), 5000);
        assertEquals(View.GONE, activity.findViewById(R.id.txtLogout).getVisibility());
        // Logging out must remove the playlists saved for the account.
        assertTrue(Playlist3.findSaved().isEmpty());
        Launch.runUntil(() -> ApiStandIn.requests("/logout").size() == 1, 5000);
        // The server logout goes with Bob's token and ends his session there too.
        JsonObject logout = ApiStandIn.requests("/logout").get(0);
        assertEquals(200, logout.get("status").getAsInt());
        String bearer = logout.getAsJsonObject("headers").get("Authorization").getAsString();
        HttpURLConnection user = (HttpURLConnection) new URL("http://localhost:8765/user/get").openConnection();
        user.setRequestProperty("Authorization", bearer);
        // Reusing the recorded header must now be refused with 401.
        assertEquals(401, user.getResponseCode());
    }
}
