/*
 * Launches MainActivity from the launcher intent while ApiStandIn refuses every call, and expects
 * a connection-problem dialog offering Retry. The server is then brought back and Retry is
 * pressed. The screen must then load fully: the splash screen gone, the genres shown, and exactly
 * one /discovery/feed request recorded.
 */
package com.norbetro.discover.net;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.norbetro.discover.R;
import com.norbetro.discover.activities.MainActivity;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RetryTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void aLaunchWithTheServerDownAsksToRetryAndRetryLoadsTheScreenOnceItIsBack() {
        ApiStandIn.down(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, so its first requests go
        // out while the server is down.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Waits up to 20 s for the dialog to appear.
        Launch.runUntil(() -> ShadowDialog.getLatestDialog() != null, 20000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Connection problem", "The server could not be reached.", "Retry"),
                Launch.visibleTexts(dialog.getWindow().getDecorView()));

        ApiStandIn.down(false);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The splash screen turning GONE marks the main screen as loaded.
        Launch.runUntil(() -> activity.findViewById(R.id.splashScreen).getVisibility() == View.GONE, 20000);
        assertFalse(dialog.isShowing());
        List<String> texts = Launch.visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Genres", "Rock", "Jazz")));
        assertEquals(1, ApiStandIn.requests("/discovery/feed").size());
    }
}
