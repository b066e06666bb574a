package com.norbetro.discover;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.google.gson.JsonObject;

import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;
import com.norbetro.discover.menu.MenuOption;
import com.norbetro.discover.util.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void firstRunShowsTheGenrePickerALaterRunDropsSongsTheServerLacksAndShowsTheFeed() {
        ActivityController<? extends Activity> first = Launch.launchController();
        List<String> texts = Launch.visibleTexts(first.get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Genres", "Rock", "Jazz", "Folk")));

        ListView sections = first.get().findViewById(R.id.lstMenuOptions);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            titles.add(((MenuOption) sections.getAdapter().getItem(i)).getTitle());
        }
        // Lists are compared position by position, so the drawer must show these sections in
        // exactly this order.
        assertEquals(Arrays.asList("Discover", "Genre Mix", "Songs", "Playlists", "Search Artists"), titles);

        // The first activity is shut down fully before the rows are inserted and the second launch
        // starts.
        first.pause().stop().destroy();
        // A song listened to earlier that the server has since withdrawn.
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // Song 999 gets a row both in songs and in listened_songs; the later id check expects 999
        // among the ids sent.
        db.execSQL("insert into songs(song_id, artist_id, song_name) values (999, 101, 'Withdrawn')");
        db.execSQL("insert into listened_songs(song_id, created_at) values (999, 0)");

        texts = Launch.visibleTexts(Launch.launch().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Staff Mix", "Fresh Rock", "Trending Songs")));

        // Only the first search request is read; its params must ask by song_id, using a comma
        // list that holds 1 and 999 in any order.
        JsonObject check = ApiStandIn.requests("/discovery/search").get(0).getAsJsonObject("params");
        assertEquals("song_id", check.get("fields").getAsString());
        assertTrue(check.toString(), Arrays.asList(check.get("ids").getAsString().split(",")).containsAll(Arrays.asList("1", "999")));
        // Adding both counts together checks that neither table keeps 999, while song 1, which the
        // server knows, still has exactly one row.
        assertEquals(0, count("songs where song_id = 999") + count("listened_songs where song_id = 999"));
        assertEquals(1, count("songs where song_id = 1"));
    }

    private static long count(String tableAndWhere) {
        // Appends the argument to select count(*) from, so callers pass the table name and the
        // where clause as one string.
        return DatabaseHelper.getDatabase().compileStatement("select count(*) from " + tableAndWhere).simpleQueryForLong();
    }
}
