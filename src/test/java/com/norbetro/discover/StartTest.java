package com.norbetro.discover;

import android.app.Activity;
import android.widget.ListView;

import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Launch;
import com.norbetro.discover.menu.MenuOption;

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
    public void firstRunShowsTheGenrePickerALaterRunTheFeedWithTheDrawerSections() {
        ActivityController<? extends Activity> first = Launch.launchController();
        List<String> texts = Launch.visibleTexts(first.get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Genres", "Rock", "Jazz", "Folk")));

        ListView sections = first.get().findViewById(R.id.lstMenuOptions);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            titles.add(((MenuOption) sections.getAdapter().getItem(i)).getTitle());
        }
        assertEquals(Arrays.asList("Discover", "Genre Mix", "Songs", "Playlists", "Search Artists"), titles);

        first.pause().stop().destroy();
        texts = Launch.visibleTexts(Launch.launch().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Staff Mix", "Fresh Rock", "Trending Songs")));
    }
}
