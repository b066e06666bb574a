/*
 * Stores two new finds, collects the songId of each event from Model.observeFor, then saves a feed
 * that carries only one of the two and checks which songs were reported.
 */
package com.norbetro.discover.manager;

import com.google.gson.Gson;
import com.norbetro.discover.api.model.DiscoverFeed;
import com.norbetro.discover.content.model.NewFindsSong;
import com.norbetro.discover.util.reactive.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * J10's rule for storing a fetched feed: only the new finds that the feed no longer carries leave.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedSyncRulesTest {

    @Test
    public void aRefreshRemovesOnlyTheNewFindsThatTheFeedNoLongerCarries() {
        // Songs 6 and 99 are both stored before the subscription starts.
        for (int songId : new int[] {6, 99}) {
            NewFindsSong stored = new NewFindsSong();
            stored.songId = songId;
            stored.refresh();
        }
        final List<Integer> removed = new ArrayList<>();
        Model.observeFor(NewFindsSong.class, 1, 0).subscribe(event -> removed.add(event.getModel().songId));

        // The feed lists only song 6, with its song and artist objects, so 99 is the one the feed
        // no longer carries.
        DiscoverFeed feed = new Gson().fromJson("{\"new_songs\": [{\"song_id\": 6, "
                + "\"song\": {\"name\": \"Paper Planes\", \"artist_id\": 1, \"duration\": 168}, \"artist\": {\"id\": 1, \"name\": \"Band\"}}]}",
                DiscoverFeed.class);
        FeedSyncer.saveFeed(feed);

        // Order and count both matter: an event for 6, or a second one for 99, fails the
        // assertion.
        assertEquals(Collections.singletonList(99), removed);
    }
}
