/*
 * Runs a first launch that picks a genre, plays and saves a song, then checks the resulting push
 * tags and the song_saved event. A push delivered while the app is open must return -1. After the
 * activity is destroyed, the same push must post a notification with the alert text. Launching
 * MainActivity with that notification's tap intent must then show the pushed songs.
 */
package com.norbetro.discover.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.norbetro.discover.R;
import com.norbetro.discover.activities.MainActivity;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;
import com.urbanairship.b.i;
import com.urbanairship.push.PushMessage;
import com.urbanairship.s;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.norbetro.discover.host.Screen.shown;
import static com.norbetro.discover.host.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void picksAndSavesBecomePushTagsAndATappedPushOpensTheAppOnItsSongs() {
        ActivityController<? extends Activity> first = Launch.launchController();
        Activity activity = first.get();
        RecyclerView genres = activity.findViewById(R.id.genres_recycler);
        Launch.runUntil(() -> genres.getChildCount() > 0, 10000);
        tap(genres, genres.getChildAt(0));
        activity.findViewById(R.id.btnPlay).performClick();
        // Waits up to 15000 ms for a visible save button on the player before clicking it.
        Launch.runUntil(() -> shown(activity, R.id.btnSave) != null, 15000);
        shown(activity, R.id.btnSave).performClick();
        // The save counts as done once a saved_song_ids call is recorded, so the tags and events
        // are read only after that.
        Launch.runUntil(() -> !ApiStandIn.requests("/discovery/saved_song_ids").isEmpty(), 10000);
        // The first genre row gives rock here, so both the pick and the save are expected to add
        // rock tags; the tag set is printed if this fails.
        assertTrue(s.a().o().j().toString(), s.a().o().j().containsAll(Arrays.asList("picked_rock", "saved_song", "saved_rock")));
        List<String> events = new ArrayList<>();
        for (i event : s.a().s().getEvents()) {
            events.add(event.getEventName());
        }
        assertTrue(events.toString(), events.contains("song_saved"));

        // While the app is open, a push posts no notification.
        assertEquals(-1, s.a().o().deliverPush(push("Jazz for you", "songs", "7,8")));
        // Pausing, stopping and destroying the activity is what lets the next delivery post a
        // notification.
        first.pause().stop().destroy();

        int id = s.a().o().deliverPush(push("Jazz for you", "songs", "7,8"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The id returned by deliverPush looks up the posted notification in the shadow
        // NotificationManager.
        Notification notification = shadowOf(manager).getNotification(id);
        assertEquals("Jazz for you", notification.extras.getString(Notification.EXTRA_TEXT));

        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        // The activity is built from the tapped intent, and the test waits up to 15000 ms for Blue
        // Harbor to be visible anywhere in its window.
        Activity opened = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
        Launch.runUntil(() -> Launch.visibleTexts(opened.getWindow().getDecorView()).contains("Blue Harbor"), 15000);
    }

    /**
     * Builds a message with the given alert and one extra key, as the app would receive it.
     */
    private static PushMessage push(String alert, String key, String value) {
        Bundle extras = new Bundle();
        extras.putString(PushMessage.EXTRA_ALERT, alert);
        extras.putString(key, value);
        return new PushMessage(extras);
    }
}
