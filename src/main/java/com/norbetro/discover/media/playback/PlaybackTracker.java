/*
 * Each playback-state notification for a track adds three subscriptions to that track's progress
 * stream, bound to the track so they end when it is unbound. Their predicates test for more than
 * 30 seconds played and for any time played, and the third works on ten-second buckets. The
 * handlers delete the track's entry remotely for four named playlists, save playback snapshots,
 * and build a Playlist2 for custom playlists and call d_ on it.
 */
package com.norbetro.discover.media.playback;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.content.model.Playlist2;
import com.norbetro.discover.media.PlaybackData;
import com.norbetro.discover.media.PlaybackSnapshot;
import com.norbetro.discover.media.TrackPlayer;
import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.util.reactive.LoggingSubscriber;

import f.c.f_2;

import java.util.concurrent.TimeUnit;

public class PlaybackTracker extends PlaybackComponent {

    @Override
    public void onPlaybackStateChanged(final TrackPlayer track) {
        super.onPlaybackStateChanged(track);

        // The host switches tracks before notifying, so subscribe finds the track stored here
        // rather than returning null.
        subscribe(
            track.observeProgress()
                .h(new f_2<PlaybackData, Boolean>() {
                    @Override
                    public Boolean a(PlaybackData playbackData) {
                        // True only past 30000 ms, e.g. 30001 ms passes and exactly 30000 ms does
                        // not.
                        return playbackData.getPlaybackTime(TimeUnit.MILLISECONDS) > (30 * 1000);
                    }
                }),
            new LoggingSubscriber<PlaybackData>() {
                @Override
                public void a(PlaybackData playbackData) {
                    try {
                        String ret = getMediaService().getPlaylistName();
                        // Only the four fixed playlist names lead to remote deletion; a null or
                        // other name does nothing, and exceptions are swallowed inside the
                        // handler.
                        if ( ret != null && (
                        ret.equals("discover_songs_playlist") ||
                        ret.equals("saved_songs_playlist") ||
                        ret.equals("trending_songs_playlist") ||
                        ret.equals("new_finds_playlist")) ){
                            track.getEntry().deleteFromRemote();
                        }
                    } catch (Exception e) {
                    }
                }
            }
                   );

        subscribe(
            track.observeProgress()
                .h( new f_2<PlaybackData, Boolean>() {
                    @Override
                    public Boolean a(PlaybackData playbackData) {
                        // True for any positive time, so 0 ms does not pass.
                        return playbackData.getPlaybackTime(TimeUnit.MILLISECONDS) > 0;
                    }
                }),
        new LoggingSubscriber<PlaybackData>() {
            @Override
            public void a(PlaybackData playbackData) {
                ApplicationController.savePlaybackState(PlaybackSnapshot.from(playbackData));
                try {
                    String ret = getMediaService().getPlaylistName();
                    // Custom playlists get a Playlist2 carrying just the playlist id before d_ is
                    // called; failures are swallowed so the snapshot above is still saved.
                    if ( ret != null && MiscUtils.isCustomPlaylist(ret)) {
                        Playlist2 p = new Playlist2();
                        p.playlistId = ret;
                        p.d_();
                    }
                } catch (Exception e) {
                }
                b_();
            }
        }
        );

        subscribe(
            track.observeProgress()
                .b(new f_2<PlaybackData, Object>() {
                    @Override
                    public Object a(PlaybackData playbackData) {
                        // Integer division gives a ten-second bucket, e.g. 25400 ms gives 2 and
                        // 9999 ms gives 0.
                        return (int) playbackData.getPlaybackTime(TimeUnit.MILLISECONDS) / 10000;
                    }
                })
                .c(new f_2<PlaybackData, Boolean>() {
                    @Override
                    public Boolean a(PlaybackData playbackData) {
                        // True for every non-negative time, e.g. 0 ms gives 0 >= 0.
                        return (playbackData.getPlaybackTime(TimeUnit.MILLISECONDS)) / 10000 >= 0;
                    }
                }),

            new LoggingSubscriber<PlaybackData>() {
                @Override
                public void a(PlaybackData playbackData) {
                    // Saves a snapshot for each item delivered to this subscriber.
                    ApplicationController.savePlaybackState(PlaybackSnapshot.from(playbackData));

                }
            }
        );
    }
}
