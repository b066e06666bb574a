/*
 * Drives one playback run through Listener and Device: it starts a trending song, pauses and
 * resumes with the play button, swipes the mini player on, expands the player, drags the seek
 * thumb, swipes the full player back and collapses it with back. After each gesture it lets device
 * time pass, then checks MediaService's state, the pager's page and the "n of 6" label, or the
 * stream requests ApiStandIn recorded.
 */
package com.norbetro.discover.media;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.norbetro.discover.R;
import com.norbetro.discover.host.ApiStandIn;
import com.norbetro.discover.host.Device;
import com.norbetro.discover.host.Launch;
import com.norbetro.discover.services.MediaService;
import com.norbetro.discover.ui.view.SongSeekBar;
import com.norbetro.discover.view.custom.PersistentPlayerView;
import com.norbetro.discover.view.custom.PlayButton;
import com.norbetro.discover.view.custom.drawable.PlaybackThumb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ControlTest {

    @Before
    public void setUp() {
        ApiStandIn.reset();
    }

    @Test
    public void pauseResumeSwipeToTheNextExpandSeekSwipeBackAndCollapse() {
        Activity activity = Listener.playTrendingSong("Paper Planes");
        MediaService service = Listener.service();
        PersistentPlayerView player = activity.findViewById(R.id.playerContainer);
        PlayButton play = find(player, PlayButton.class);

        Listener.tap(activity, play);
        Device.pass(1000);
        // The position is read a second after the pause tap, and the next 3 s must leave it
        // unchanged.
        int pausedAt = service.getPosition();
        Device.pass(3000);
        assertFalse(service.isPlaying());
        assertEquals(PlaybackThumb.PlaybackState.PAUSED, play.getState());
        assertEquals(pausedAt, service.getPosition());

        Listener.tap(activity, play);
        Device.pass(1000);
        assertTrue(service.isPlaying());
        assertEquals(PlaybackThumb.PlaybackState.PLAYING, play.getState());

        ViewPager mini = activity.findViewById(R.id.miniplayerviewpager);
        Listener.swipe(activity, mini, -0.8f);
        Device.pass(3000);
        // The item is read from the service after the swipe, so the checks below follow whichever
        // song now plays rather than a fixed one.
        TrackPlayer next = service.getCurrentItem();
        assertTrue(service.isPlaying());
        assertTrue(Listener.currentPage(mini).contains(next.getEntry().songName));
        assertTrue(Launch.visibleTexts(player).contains("3 of 6"));
        // Exactly one request for the new song's mp3 stream is allowed.
        assertEquals(1, ApiStandIn.requests("/stream/" + next.getEntryId() + ".mp3").size());

        Listener.tap(activity, mini);
        Device.pass(1000);
        assertTrue(player.isExpanded());

        // The thumb is held until it can be dragged.
        SongSeekBar seek = find(player, SongSeekBar.class);
        // The thumb's centre plus the bar's left padding, divided by the bar's width, gives the
        // share of the bar where the finger goes down; for example, a 100 px centre, 16 px padding
        // and a 464 px width give 116 / 464 = 0.25.
        float thumb = (seek.getThumb().getBounds().exactCenterX() + seek.getPaddingLeft()) / seek.getWidth();
        Listener.drag(activity, seek, thumb, 300, 0.75f);
        Device.pass(1000);
        // The target is the song's duration times the share the bar itself reports rather than
        // 0.75; it must lie past the middle, and the service's position must be within 1.5 s of
        // it.
        int wanted = (int) (next.getDurationMs() * seek.getProgressPercent());
        assertTrue(wanted > next.getDurationMs() / 2);
        assertEquals(wanted, service.getPosition(), 1500);

        ViewPager pages = activity.findViewById(R.id.playerviewpager);
        Listener.swipe(activity, pages, 0.8f);
        Device.pass(3000);
        // The swipe to the right goes back to entry 5, the song first played, and the page and
        // label must show Paper Planes and 2 of 6.
        assertEquals(5, service.getCurrentItem().getEntryId());
        assertTrue(Listener.currentPage(pages).contains("Paper Planes"));
        assertTrue(Launch.visibleTexts(player).contains("2 of 6"));

        activity.onBackPressed();
        Device.pass(1000);
        assertTrue(player.isCollapsed());
    }

    /**
     * Searches depth-first in child order and returns the first view of the type, the given view
     * included, or null when none is found.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
