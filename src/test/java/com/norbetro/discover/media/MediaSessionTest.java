/*
 * Drives one playing song through the controls Android offers outside the app: the session
 * metadata, the foreground notification's Pause and Play buttons, audio focus changes and the
 * becoming-noisy broadcast. Listener.playTrendingSong starts playback, and each event is followed
 * by a Device.pass so that what it sets off has time to reach MediaService before its state is
 * read. The notification's RemoteViews are inflated into a real view tree so its buttons can be
 * found by content description and clicked. The steps depend on their order: playback must be
 * running before each event that pauses it, and the closing minute-long wait only starts once the
 * noisy broadcast has paused it.
 */
package com.norbetro.discover.media;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.view.View;
import android.widget.FrameLayout;

import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Device;
import com.norbetro.discover.host.ShadowRoutedMediaSession;
import com.norbetro.discover.services.MediaService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaSessionTest {

    @Before
    public void setUp() {
        // Runs before each test so the two failures set below apply to a freshly reset ApiStandIn.
        ApiStandIn.reset();
        // Fresco can't decode Robolectric's bitmaps, so art from the cache would never arrive:
        // the song's art is unavailable here, and the session shows the placeholder.
        ApiStandIn.fail("/img/song_5.png", 404, 0);
        // The artist's image gets the same 404 answer as the song's.
        ApiStandIn.fail("/img/artist_105.png", 404, 0);
    }

    @Test
    public void notificationSessionAudioFocusAndHeadphonesControlPlayback() {
        Activity activity = Listener.playTrendingSong("Paper Planes");
        MediaService service = Listener.service();
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // Two seconds pass so the service can publish metadata and post its foreground
        // notification before either is read.
        Device.pass(2000);

        // newestMetadata is the last MediaMetadata the session was given, so it describes the song
        // now playing.
        MediaMetadata metadata = ShadowRoutedMediaSession.newestMetadata();
        assertEquals("Paper Planes", metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
        assertEquals("The Brass Band", metadata.getString(MediaMetadata.METADATA_KEY_AUTHOR));
        assertTrue(shadowOf(service).getLastForegroundNotification() != null);
        // Index 0 is taken as the player's notification, so this test expects only that one to be
        // active.
        View shown = contentOf(notifications.getActiveNotifications()[0].getNotification(), activity);
        assertEquals(1, find(shown, "Paper Planes", View.FIND_VIEWS_WITH_TEXT).size());
        assertEquals(1, find(shown, "The Brass Band", View.FIND_VIEWS_WITH_TEXT).size());

        button(shown, "Pause").performClick();
        Device.pass(1000);
        assertFalse(service.isPlaying());
        // The notification is read again by id 1337 so that the Play button of the paused state is
        // found; button() fails unless exactly one view matches.
        shown = contentOf(shadowOf(notifications).getNotification(1337), activity);
        button(shown, "Play").performClick();
        Device.pass(1000);
        assertTrue(service.isPlaying());

        // The listener from the service's last focus request is called directly, in the way the
        // system calls it when another app takes or returns focus.
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(activity.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        // A duckable loss keeps playback going but drops the player volume to 0.1, and the next
        // gain puts it back to 1.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertTrue(service.isPlaying());
        assertEquals(0.1f, volume(service), 0.001f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, volume(service), 0.001f);
        // A transient loss pauses playback, and the following gain resumes it, each checked a
        // second later.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        Device.pass(1000);
        assertFalse(service.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        Device.pass(1000);
        assertTrue(service.isPlaying());

        // ACTION_AUDIO_BECOMING_NOISY is the broadcast Android sends when audio is about to move
        // to the speaker, such as when headphones are unplugged, and here it must pause playback.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        Device.pass(1000);
        assertFalse(service.isPlaying());

        // A minute after a pause the service leaves the foreground and the notification goes.
        Device.pass(61000);
        assertTrue(shadowOf(service).isForegroundStopped());
        // Id 1337 is the notification read after the pause, and null shows it is gone.
        assertNull(shadowOf(notifications).getNotification(1337));
    }

    private static float volume(MediaService service) {
        // Reads MediaService's private field named player by reflection to get the volume that the
        // focus handling set.
        return ReflectionHelpers.<com.norbetro.player.BasePlayer>getField(service, "player").getVolume();
    }

    /** The notification's content as the system lays it out. */
    private static View contentOf(Notification notification, Activity activity) {
        // Applying the RemoteViews against a throwaway FrameLayout parent inflates them with the
        // activity as context, which gives a view tree whose buttons can be clicked.
        return notification.contentView.apply(activity, new FrameLayout(activity));
    }

    private static View button(View content, String description) {
        ArrayList<View> found = find(content, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The description doubles as the failure message, and any count other than one fails, so
        // the returned view is the only match.
        assertEquals(description, 1, found.size());
        return found.get(0);
    }

    private static ArrayList<View> find(View content, String text, int flags) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText searches the whole tree below content, and the flags choose between
        // visible text and content descriptions.
        content.findViewsWithText(found, text, flags);
        return found;
    }
}
