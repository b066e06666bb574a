/*
 * Builds notifications from PushMessage extras and reads the intent each one would start when
 * tapped. The data must carry song ids, a playlist or collection id, or nothing. A second test
 * checks how picked genres become tags. tapIntent builds the notification and returns its saved
 * intent, and songs asserts the data is not a playlist link before parsing the song ids.
 */
package com.norbetro.discover.push;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.util.push.PushNotificationProvider;
import com.norbetro.discover.util.push.PushTags;
import com.urbanairship.push.PushMessage;
import com.urbanairship.s;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {

    @Test
    public void aPushOpensALinkToItsSongsOrPlaylistOrElseTheLauncher() {
        // A song_id key, a songs list and a plain numeric id all yield song ids in order; for
        // example, "3,4" gives [3, 4].
        assertEquals(Arrays.asList(5), songs(tapIntent("song_id", "5")));
        assertEquals(Arrays.asList(3, 4), songs(tapIntent("songs", "3,4")));
        assertEquals(Arrays.asList(9), songs(tapIntent("id", "9")));
        // A playlist_ id is expected to come back as "2" with the prefix dropped, while a
        // collection_ id keeps its full form.
        assertEquals("2", MiscUtils.parsePlaylistId(tapIntent("id", "playlist_2").getData()));
        assertEquals("collection_7", MiscUtils.parsePlaylistId(tapIntent("id", "collection_7").getData()));
        // With no link key, the tap is expected to open the launcher: ACTION_MAIN and no data.
        Intent plain = tapIntent("title", "Hello");
        assertEquals(Intent.ACTION_MAIN, plain.getAction());
        assertNull(plain.getData());
    }

    @Test
    public void pickedGenresReplaceEarlierPicksAsTagsWithoutSpaces() {
        // Starts from an earlier genre pick plus an unrelated tag.
        s.a().o().a(new HashSet<>(Arrays.asList("picked_rock", "app_supports_playlists")));
        PushTags.setPickedTags(Arrays.asList("Hip Hop", "Jazz"));
        // "Hip Hop" is expected as picked_hiphop, lower-cased with the space removed. picked_rock
        // must be gone while app_supports_playlists stays.
        assertEquals(new HashSet<>(Arrays.asList("picked_hiphop", "picked_jazz", "app_supports_playlists")), s.a().o().j());
    }

    /**
     * Every push carries the same alert text plus one key. The intent saved behind the
     * notification's content PendingIntent is read through the shadow.
     */
    private static Intent tapIntent(String key, String value) {
        Bundle extras = new Bundle();
        extras.putString(PushMessage.EXTRA_ALERT, "New music");
        extras.putString(key, value);
        Notification notification = new PushNotificationProvider(RuntimeEnvironment.getApplication())
                .a(new PushMessage(extras), 1);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /**
     * Returns the parsed ids as a list so they compare equal to Arrays.asList.
     */
    private static ArrayList<Integer> songs(Intent intent) {
        assertNull(MiscUtils.parsePlaylistId(intent.getData()));
        return new ArrayList<>(MiscUtils.parseSongIds(intent.getData()));
    }
}
