/*
 * Registers a TWITTER activity that accepts plain-text sends, then shares a song from the player
 * and a collection from its screen. chooseTwitter waits for the chooser, finds the entry for that
 * package, delivers it to the activity and returns the intent that reached TWITTER. The test
 * checks both message texts, and for the song also the song_shared call with its id.
 */
package com.norbetro.discover.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LabeledIntent;
import android.os.Parcelable;

import com.norbetro.discover.R;
import com.norbetro.discover.host.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.norbetro.discover.host.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: sharing a song from the player and a collection from its screen, through the chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class ShareTest {

    private static final ComponentName TWITTER = new ComponentName("com.twitter.android", "com.twitter.android.Compose");

    @Before
    public void setUp() throws Exception {
        ApiStandIn.reset();
        // A plain-text ACTION_SEND filter with the default category, so the package manager lists
        // TWITTER as a share target.
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        // The activity is registered first, and the filter is then attached to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(TWITTER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(TWITTER, send);
    }

    @Test
    public void theChosenAppGetsTheMessageAndTheServerHearsOfTheShare() {
        ActivityController<? extends Activity> controller = returningUser();
        Activity app = controller.get();
        tapText(app, "Fresh Rock");
        runUntilShown(app, "Gravel");
        app.findViewById(R.id.playlistPlayPauseBtn).performClick();
        runUntilShown(app, "1 of 4");

        // Shares the first song from the player page; its message and the later song_shared call
        // both carry id 1.
        playerPage(app).findViewById(R.id.btnShare).performClick();
        Intent sent = chooseTwitter(controller);
        assertEquals(TWITTER, sent.getComponent());
        assertEquals("Check out \"Open Road\" by @amberband on @Tunecrate Radio http://tunecrate.example/ul/songs?id=1",
                sent.getStringExtra(Intent.EXTRA_TEXT));
        runUntil(() -> ApiStandIn.requests("/discovery/song_shared").size() == 1, 5000);
        assertEquals("1", ApiStandIn.requests("/discovery/song_shared").get(0).getAsJsonObject("params").get("id").getAsString());

        // Uses app.findViewById rather than playerPage, so this share is expected to be the
        // collection's, with a message naming Fresh Rock.
        app.findViewById(R.id.btnShare).performClick();
        sent = chooseTwitter(controller);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("Check out this \"Fresh Rock\" collection on @Tunecrate Radio"));
    }

    /** Waits for the share chooser, picks Twitter in it and returns what reached Twitter. */
    private static Intent chooseTwitter(ActivityController<? extends Activity> controller) {
        ShadowApplication system = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] chooser = new Intent[1];
        // The one-element array lets the lambda store the chooser it polled for.
        runUntil(() -> (chooser[0] = system.getNextStartedActivity()) != null, 5000);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        List<Parcelable> choices = new ArrayList<>();
        // The chooser's target intent and any initial intents are all candidate choices.
        choices.add(chooser[0].getParcelableExtra(Intent.EXTRA_INTENT));
        if (chooser[0].hasExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            choices.addAll(Arrays.asList(chooser[0].getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)));
        }
        for (Parcelable choice : choices) {
            // Only a LabeledIntent from TWITTER's package counts as the pick; any other choice is
            // skipped.
            if (choice instanceof LabeledIntent && TWITTER.getPackageName().equals(((LabeledIntent) choice).getSourcePackage())) {
                // Delivering the choice to the activity as a new intent acts as the user's pick,
                // and the next started activity is what reached TWITTER.
                controller.newIntent((Intent) choice);
                Intent[] sent = new Intent[1];
                runUntil(() -> (sent[0] = system.getNextStartedActivity()) != null, 5000);
                return sent[0];
            }
        }
        // Fails the test when no choice comes from TWITTER's package.
        throw new AssertionError("Twitter is not offered");
    }
}
