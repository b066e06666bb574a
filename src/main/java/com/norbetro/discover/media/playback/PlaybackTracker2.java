/*
 * Reports playback to the tracker set in onStart and to Analytics, PushTags and SongAnalytics,
 * driven by the playback callbacks it overrides. onPlaybackStateChanged arms a timer in startTime,
 * which onTrackPosition reads on each state move. A move from 8 to 16 submits the elapsed time and
 * disarms the timer, and a move from 4 or 8 to 512 requests a log sync. onTrackSwitched reports
 * the outgoing track as played, skipped or completed, and subscribes to the incoming track's
 * progress for a start check and progress reports. Every tracker call goes through schedule, so
 * onStart must set tracker before any callback arrives.
 */
package com.norbetro.discover.media.playback;

import com.norbetro.discover.media.PlaybackData;
import com.norbetro.discover.media.TrackPlayer;
import com.norbetro.discover.util.Analytics;
import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.util.SongAnalytics;
import com.norbetro.discover.util.push.PushTags;
import com.norbetro.discover.util.reactive.LoggingSubscriber;

import java.util.concurrent.TimeUnit;

public class PlaybackTracker2 extends PlaybackComponent
{
    private com.norbetro.discover.manager.PlaybackTracker tracker;
    private long startTime = 0;

    private static void applySchedulers(f.b_2<?> observable)
    {
        observable
            .b(f.h.e_2.e())
            .a(f.h.e_2.c())
            .b(LoggingSubscriber.createNoOp());
    }

    private boolean isLongPlay(PlaybackData playback)
    {
        // Strictly greater: a value of exactly 1000 is not a long play, so trackPlay sends nothing
        // for it.
        return playback.getPlaybackMs() > 1000;
    }

    private void trackPlay(PlaybackData playback)
    {
        if (isLongPlay(playback))
        {
            // The report is keyed by the entry id and carries the full playback data.
            schedule(tracker.trackPlaybackWithState(playback.getEntryId(), playback));
        }
    }

    /**
     * The whole chain, including its final subscriber, is built inside the lambda given to
     * MiscUtils.runInBackground rather than in the callback itself.
     */
    private void schedule(f.b_2<?> observable)
    {
        MiscUtils.runInBackground(() -> applySchedulers(observable));
    }

    private void trackStart(PlaybackData playbackData)
    {
        schedule(tracker.checkAccess(playbackData.getEntryId()));
    }

    private void trackEnd(PlaybackData playbackData)
    {
        schedule(tracker.trackPlayback(playbackData.getEntryId(), playbackData));
    }

    @Override
    public void onPlaybackStateChanged(TrackPlayer player)
    {
        super.onPlaybackStateChanged(player);
        // Arms the timer, because onTrackPosition acts only while startTime is nonzero.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onTrackPosition(TrackPlayer player, int prevState, int newState)
    {
        super.onTrackPosition(player, prevState, newState);

        // startTime is 0 before the first state change and after an 8 to 16 move, and in both
        // cases position callbacks are ignored.
        if (startTime != 0)
        {
            if (newState == 4)
            {
                // A move into 4 restarts the count, so elapsed covers only the time since the last
                // 4.
                startTime = System.currentTimeMillis();
            }

            if (prevState == 8 && newState == 16)
            {
                // Example: armed at 10000 and moving from 8 to 16 at 12500, this submits 2500.
                long elapsed = System.currentTimeMillis() - startTime;
                schedule(tracker.submitId(elapsed));

                // Disarmed, so later moves are ignored until onPlaybackStateChanged runs again.
                startTime = 0;
                Analytics.trackSongEnded(player, getMediaService().getPlaylistName(), getMediaService().getPosition());
                PushTags.onSongPlayStart();
                SongAnalytics.trackSongStarted();
            }

            if ((prevState == 4 || prevState == 8) && newState == 512)
            {
                // Unlike the 8 to 16 case, startTime stays set here.
                schedule(tracker.syncLog());
                Analytics.trackSongAborted(player, getMediaService().getPlaylistName(), getMediaService().getPosition());
            }
        }
    }

    @Override
    public void onTrackSwitched(TrackPlayer from, TrackPlayer to)
    {
        super.onTrackSwitched(from, to);
        if (from != null)
        {
            // The outgoing track is reported only if its playback passed isLongPlay.
            trackPlay(from.getPlaybackData());

            // Any status other than 128 at switch time counts as a skip.
            if (from.getStatus() != 128)
            {
                PushTags.onSongSkipped();
                SongAnalytics.trackSongSkipped();
            }
            else
            {
                Analytics.trackSongCompleted(from, getMediaService().getPlaylistName(), getMediaService().getPosition());
            }
        }

        if (to != null)
        {
            f.b_2<PlaybackData> playback = to.observeProgress().c(new f.c.f_2<PlaybackData, Boolean>() {
                @Override
                public Boolean a(PlaybackData playback) {
                    // Strictly more than 1000 ms; both subscriptions below start from this
                    // filtered stream.
                    return playback.getPlaybackTime(TimeUnit.MILLISECONDS) > 1000;
                }
            });

            // call the server once per track, as soon as it has played for more than one second
            subscribe(playback, new LoggingSubscriber<PlaybackData>() {
                @Override
                public void a(PlaybackData playback) {
                    trackStart(playback);
                    b_();
                }
            });

            // report once for each 10% step of progress that is reached
            subscribe(playback.b(new f.c.f_2<PlaybackData, Object>() {
                @Override
                public Object a(PlaybackData playback) {
                    // Truncates to the tenth reached: 37.5 percent gives 3, 99 gives 9 and 100
                    // gives 10.
                    return (int) (playback.getProgressPercent() / 10f);
                }
            }).c(new f.c.f_2<PlaybackData, Boolean>() {
                @Override
                public Boolean a(PlaybackData playback) {
                    // Drops the first tenth: 9.9 percent gives 0.99 and is not reported, while 10
                    // percent is.
                    return playback.getProgressPercent() / 10f >= 1.0f;
                }
            }), new LoggingSubscriber<PlaybackData>() {
                @Override
                public void a(PlaybackData playback) {
                    trackEnd(playback);
                }
            });
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // tracker is null until this point, and every schedule call dereferences it.
        tracker = getEnvironment();
    }
}
