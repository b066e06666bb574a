/*
 * Plays a song long enough to count as listened, then swipes to a song whose stream fails, and
 * checks what the client recorded along the way: the listened_songs table, the play key and count,
 * the percentage steps and final report, and the delay and error beacons. Requests are read back
 * from ApiStandIn afterwards, while listened songs are read straight from the app's SQLite
 * database. The error beacon also marks the point where waiting can stop.
 */
package com.norbetro.discover.media;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.norbetro.discover.R;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Device;
import com.norbetro.discover.services.MediaService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void playsAreCountedAndReportedListenedSongsKeptDelaysAndFailuresBeaconed() {
        ApiStandIn.slow("/stream/5.mp3", 300);
        Activity activity = Listener.playTrendingSong("Paper Planes");
        MediaService service = Listener.service();

        // Paper Planes (2:48) counts as listened once it has played 30 seconds.
        Device.passUntil(() -> service.getPosition() > 25000, 30000);
        assertEquals(Collections.emptyList(), listenedSongs());
        Device.passUntil(() -> service.getPosition() > 35000, 15000);
        assertEquals(Collections.singletonList(5), listenedSongs());

        // The song before it in the list does not stream.
        int previous = ReflectionHelpers.<PlaylistManager>getField(service, "playlist").getEntries().get(0).songId;
        // Its stream answers 503 before the swipe brings it up.
        ApiStandIn.fail("/stream/" + previous + ".mp3", 503, 500);
        // The swipe leaves Paper Planes for the entry before it, which ends Paper Planes and
        // triggers its final report.
        Listener.swipe(activity, activity.findViewById(R.id.miniplayerviewpager), 0.8f);
        // Waits up to 10 s for the error beacon, which shows the failing stream was tried.
        Device.runUntil(() -> !beacons("discover.android.song_play_error").isEmpty(), 10000);

        // One key request is made, and every percentage request must carry the same key and song
        // id as the count.
        assertEquals(1, ApiStandIn.requests("/player/key").size());
        JsonObject count = ApiStandIn.requests("/player/count").get(0).getAsJsonObject("params");
        assertEquals("5", count.get("song_id").getAsString());
        String key = count.get("key").getAsString();
        List<String> steps = new ArrayList<>();
        JsonObject last = null;
        for (JsonObject request : ApiStandIn.requests("/player/percentage")) {
            JsonObject params = request.getAsJsonObject("params");
            assertEquals("5", params.get("song_id").getAsString());
            assertEquals(key, params.get("key").getAsString());
            // Requests carrying duration_secs are the final report, and the others carry only a
            // progress step.
            if (params.has("duration_secs")) {
                last = params;
            } else {
                steps.add(params.get("progress").getAsString());
            }
        }
        // The steps fall at 10 and 20 percent (16.8 s and 33.6 s of 168), since about 35 s, or 21
        // percent, falls short of 30 percent.
        assertEquals(Arrays.asList("10", "20"), steps);
        // Reported when the song is left: over 35 s of 168 played, not skipped.
        int played = last.get("playback_secs").getAsInt();
        assertTrue(played >= 35);
        // Playback and progress seconds match because no seek skipped any part of the song.
        assertEquals(played, last.get("progress_secs").getAsInt());
        assertEquals(168, last.get("duration_secs").getAsInt());
        // progress is the played share: 36 s gives 36 * 100 / 168 = 21.4, reported within 1 of
        // that.
        assertEquals(played * 100 / 168.0, last.get("progress").getAsInt(), 1);
        assertFalse(last.has("skipped"));

        JsonObject delay = beacons("discover.android.song_play_delay").get(0);
        assertEquals("t", delay.get("t").getAsString());
        assertTrue(delay.get("v").getAsInt() > 0);
        assertEquals("c", beacons("discover.android.song_play_error").get(0).get("t").getAsString());
    }

    private static List<JsonObject> beacons(String metric) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject request : ApiStandIn.requests("/main/beacon")) {
            // Beacons are told apart by their m parameter, which holds the metric name.
            if (request.getAsJsonObject("params").get("m").getAsString().equals(metric)) {
                found.add(request.getAsJsonObject("params"));
            }
        }
        return found;
    }

    private static List<Integer> listenedSongs() {
        List<Integer> ids = new ArrayList<>();
        for (String id : column("select song_id from listened_songs")) {
            ids.add(Integer.valueOf(id));
        }
        return ids;
    }

    private static List<String> column(String query) {
        List<String> values = new ArrayList<>();
        // The database file fandroid.db that the app writes is opened read-only, so the test sees
        // the rows the app committed.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("fandroid.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(query, null)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        // try-with-resources closes the cursor before the database itself is closed.
        db.close();
        return values;
    }
}
