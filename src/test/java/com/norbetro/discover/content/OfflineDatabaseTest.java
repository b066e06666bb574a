/*
 * Writes a version-1 database file by hand with the early schema, then launches the app to check
 * its upgrade path. Listened songs are trimmed to the 50 newest. The remaining saved and listened
 * ids are sent to the search endpoint. A saved song the server dropped then no longer appears in
 * the Songs section. The file is written and closed before Launch.launch, so the app opens it as
 * existing data.
 */
package com.norbetro.discover.content;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norbetro.discover.R;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;
import com.norbetro.discover.menu.MenuOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OfflineDatabaseTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void aFirstVersionDatabaseIsUpgradedTrimmedToFiftyListenedSongsAndLosesSongsTheServerDropped() {
        // The database an early version left: two saved songs (99 is gone from the server) and 55
        // listened songs, the oldest 18 of them (301..318) also gone.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("fandroid.db");
        // The databases directory may not exist yet in a fresh test app, and openOrCreateDatabase
        // cannot create the file without it.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String sql : Arrays.asList(
                "CREATE TABLE artists(id integer PRIMARY KEY ON CONFLICT REPLACE, name varchar(256), bio text, location varchar(256), genre varchar(256))",
                "CREATE TABLE songs(song_id integer PRIMARY KEY ON CONFLICT REPLACE, artist_id integer not null, song_name varchar(256) not null, song_url varchar(256), image_url varchar(256), description text)",
                "CREATE TABLE song_pre_rolls(song_id integer PRIMARY KEY ON CONFLICT REPLACE, url varchar(8000), created_at datetime NOT NULL, updated_at datetime NOT NULL, genre varchar(256) NOT NULL)",
                "CREATE TABLE saved_songs(song_id integer PRIMARY KEY NOT NULL, created_at timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP)",
                "CREATE TABLE listened_songs(song_id integer PRIMARY KEY NOT NULL, created_at timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP)",
                "CREATE TABLE sequenced_songs(position integer PRIMARY KEY NOT NULL ON CONFLICT REPLACE, song_id integer NOT NULL, flags integer NOT NULL DEFAULT 0)",
                "CREATE TABLE genres(id integer PRIMARY KEY NOT NULL ON CONFLICT REPLACE, name varchar(256) NOT NULL, selected integer NOT NULL)",
                "CREATE VIEW view_playlist_entries AS SELECT artists.name AS artist_name, songs.song_id AS song_id FROM songs JOIN artists ON artists.id = songs.artist_id",
                "insert into artists(id, name) values (104, 'The Amber Band'), (900, 'Gone Band')",
                "insert into songs(song_id, artist_id, song_name, image_url) values (2, 104, 'Gravel', 'img/song_2.png'), (99, 900, 'Gone Song', 'img/song_99.png')",
                "insert into saved_songs(song_id, created_at) values (2, 1000), (99, 1001)")) {
            old.execSQL(sql);
        }
        for (int i = 1; i <= 55; i++) {
            // Worked values: i from 1 to 18 stores ids 301 to 318 with created_at 1 to 18, the
            // oldest; i from 19 to 55 stores ids 1 to 37. Trimming to 50 drops the five oldest,
            // 301 to 305.
            old.execSQL("insert into listened_songs(song_id, created_at) values (?, ?)", new Object[]{i <= 18 ? 300 + i : i - 18, i});
        }
        // Version 1 is what the app's database helper compares against to decide which upgrade
        // steps to run.
        old.setVersion(1);
        old.close();

        Activity activity = Launch.launch();
        List<String> checked = new ArrayList<>();
        // Collects every id the app asked the search endpoint about, from the comma-separated ids
        // parameter of each recorded request.
        for (JsonObject request : ApiStandIn.requests("/discovery/search")) {
            checked.addAll(Arrays.asList(request.getAsJsonObject("params").get("ids").getAsString().split(",")));
        }
        // 2 and 99 are the saved songs and 306 and 318 survive the trim, so all were asked about;
        // 305 was trimmed first and never was.
        assertTrue(checked.toString(), checked.containsAll(Arrays.asList("2", "99", "306", "318")));
        assertFalse(checked.toString(), checked.contains("305"));

        // Clicks the menu entry titled Songs; getChildAt(i) assumes every entry is laid out from
        // the top of the list.
        ListView sections = activity.findViewById(R.id.lstMenuOptions);
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            if (((MenuOption) sections.getAdapter().getItem(i)).getTitle().equals("Songs")) {
                sections.performItemClick(sections.getChildAt(i), i, i);
            }
        }
        // Gravel stays because song 2 still exists on the server, while Gone Song, song 99, must
        // be absent.
        Launch.runUntil(() -> Launch.visibleTexts(activity.getWindow().getDecorView()).contains("Gravel"), 10000);
        assertFalse(Launch.visibleTexts(activity.getWindow().getDecorView()).contains("Gone Song"));
    }
}
