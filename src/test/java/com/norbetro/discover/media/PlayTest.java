/*
 * Follows one song from the tap to the song after it. After Listener.playTrendingSong, the full
 * player must show the song, its place in the list and its times, the client must have asked for
 * only the song's url and fetched its stream once, and at the song's end the pager must move on
 * and the next entry must stream once. Device.pass and passUntil advance time so playback
 * progresses without real waiting.
 */
package com.norbetro.discover.media;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norbetro.discover.R;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Device;
import com.norbetro.discover.host.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void aTappedSongStreamsAndShowsInThePlayerAndTheNextEntryFollowsAtItsEnd() {
        Activity activity = Listener.playTrendingSong("Paper Planes");
        View player = activity.findViewById(R.id.playerContainer);
        ViewPager pages = activity.findViewById(R.id.playerviewpager);
        // After 5.5 seconds of playback the elapsed time reads 0:05, next to the 2:48 length.
        Device.pass(5500);

        assertTrue(Listener.currentPage(pages).containsAll(Arrays.asList("Paper Planes", "The Brass Band")));
        // "2 of 6" places the tapped song second among the six entries of Trending Songs.
        assertTrue(Launch.visibleTexts(player).toString(), Launch.visibleTexts(player).containsAll(Arrays.asList("Trending Songs", "2 of 6", "0:05", "2:48")));
        assertEquals("url", ApiStandIn.requests("/song/5").get(0).getAsJsonObject("params").get("fields").getAsString());
        assertEquals(1, ApiStandIn.requests("/stream/5.mp3").size());

        // Paper Planes lasts 2:48.
        Device.passUntil(() -> pages.getCurrentItem() == 2, 170000);
        // Three more seconds let the next track start and request its stream before it is checked.
        Device.pass(3000);
        TrackPlayer next = Listener.service().getCurrentItem();
        assertTrue(Listener.service().isPlaying());
        assertTrue(Listener.currentPage(pages).contains(next.getEntry().songName));
        assertTrue(Launch.visibleTexts(player).toString(), Launch.visibleTexts(player).contains("3 of 6"));
        assertEquals(1, ApiStandIn.requests("/stream/" + next.getEntryId() + ".mp3").size());
    }
}
