/*
 * Checks two rules on picked genres without launching an activity. Push tags for picks are
 * replaced as a group while other tags stay. Selections saved by name survive a refreshed genre
 * list, which keeps its new order.
 */
package com.norbetro.discover.genres;

import com.norbetro.discover.content.model.Genre;
import com.norbetro.discover.util.push.PushTags;
import com.urbanairship.s;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GenreRulesTest {

    @Test
    public void pickedTagsReplaceTheEarlierPicksAndKeepTheOtherTags() {
        // The starting tags hold an earlier pick and an unrelated tag.
        s.a().o().a(new HashSet<>(Arrays.asList("picked_jazz", "app_supports_playlists")));
        PushTags.setPickedTags(Arrays.asList("Rock", "Hip Hop"));
        // "Hip Hop" becomes picked_hiphop, in lower case with the space dropped; picked_jazz is
        // gone because it was not picked again.
        assertEquals(new HashSet<>(Arrays.asList("app_supports_playlists", "picked_rock", "picked_hiphop")), s.a().o().j());
    }

    @Test
    public void aFetchedGenreListKeepsThePicksByName() {
        Genre.replaceAll(Arrays.asList("Rock", "Jazz"));
        Genre.saveSelectedNames(new ArrayList<>(Collections.singletonList("Rock")));
        // The refreshed list moves Rock and adds Folk, so Rock's pick must follow its name rather
        // than its old position.
        Genre.replaceAll(Arrays.asList("Jazz", "Rock", "Folk"));

        List<String> names = new ArrayList<>();
        List<String> picked = new ArrayList<>();
        for (Genre genre : Genre.loadAll()) {
            names.add(genre.name);
            if (genre.isSelected()) {
                picked.add(genre.name);
            }
        }
        assertEquals(Arrays.asList("Jazz", "Rock", "Folk"), names);
        assertEquals(Collections.singletonList("Rock"), picked);
    }
}
