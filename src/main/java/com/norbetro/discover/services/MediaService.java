/*
 * Android Service that plays the playlist's current track on a BasePlayer and follows playback
 * with a PlaybackState.StateTracker. Every state move goes through requestState. Only a move the
 * tracker accepts emits StatusChanged and runs onStateChanged, which drives the 100 ms progress
 * ticker, drops the current item on 128, 256 and 512, and pushes the state to that item. Loading
 * goes from load through switchItem and prepare to a DiscoverApi song lookup that is mapped to a
 * Uri. Commands arrive from start intents through handleCommand, and player callbacks arrive
 * through the listener set in initPlayer. playlist, mediaHelper and settings must be injected
 * before any of this runs.
 */
package com.norbetro.discover.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.api.model.Song;
import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.media.PlaybackCommand;
import com.norbetro.discover.media.PlaybackHost;
import com.norbetro.discover.media.PlaybackState;
import com.norbetro.discover.media.PlaylistManager;
import com.norbetro.discover.media.TrackPlayer;
import com.norbetro.discover.media.playback.AudioFocusComponent;
import com.norbetro.discover.media.playback.MediaSessionComponent;
import com.norbetro.discover.media.playback.PlaybackTracker;
import com.norbetro.discover.media.playback.PlaybackTracker2;
import com.norbetro.discover.util.Analytics;
import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.util.reactive.LoggingSubscriber;
import com.norbetro.discover.util.reactive.RetryWhenHandler;
import com.norbetro.discover.util.reactive.RxLifecycle;
import com.norbetro.player.BasePlayer;
import com.norbetro.player.MediaType;

import java.util.concurrent.TimeUnit;

/**
 * General structure:
 * load(): will start the load sequence and changes track
 * loadSource(): will be responsible for retrieving the source of the track asynchronously and call
 * - loadUri(): will set the source of the media player to the retrieved source
 */
public class MediaService extends Service
{
    /**
     * Created on the first getStatusSubject call, so read it through that method, since the field
     * stays null until then.
     */
    private f.i.b_2<StatusEvent> statusSubject;
    private f.i.c_2<PlaybackCommand> commandSubject = f.i.c_2.g();

    /**
     * Null until initPlayer and again after releasePlayer; pause, resume and seekTo use it without
     * a null check, so they expect a player to exist.
     */
    private volatile BasePlayer player;
    private TrackPlayer currentItem;
    /**
     * Attached together with mediaHelper in onCreate and released in onDestroy.
     */
    private PlaybackHost bindings = new PlaybackHost(
            AudioFocusComponent.class,
            MediaSessionComponent.class,
            PlaybackTracker.class,
            PlaybackTracker2.class);

    private f.g_2 loadSubscription, progressSubscription, commandSubscription;
    /**
     * Recreated by each loadUri. onTrackEnded hands it the current item and then clears it, and a
     * server-died error hands it a PlaybackException.
     */
    private f.i.a_2<TrackPlayer> pendingSubject;
    /**
     * Set when the tracker refuses a pause, so that the next onTrackEnded pauses instead of
     * resuming; load clears it.
     */
    private boolean paused = false;
    /**
     * Cleared by every handled command and set again by resetAndPause.
     */
    private boolean autoPlay = true;
    /**
     * The old track's position, captured by load for prepare.
     */
    private int previousPosition = 0;

    /**
     * Stays true across state 32, so the check after the switch in onStateChanged can restart the
     * ticker.
     */
    private boolean progressRunning = false;
    private Handler handler = new Handler();

    private PlaybackState.StateTracker playbackState = new PlaybackState.StateTracker();

    private Runnable progressTicker = new Runnable() {
        @Override
        public void run()
        {
            // Stops itself by not reposting once progressRunning is false or no item is set; while
            // isPlaying is false it keeps polling without reporting.
            if (progressRunning && currentItem != null)
            {
                if (isPlaying())
                {
                    updateProgress();
                }

                handler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Yields null for every error; ErrorUriMapper wraps this for the load chain.
     */
    static Uri errorToUri(Throwable e)
    {
        return null;
    }

    static Uri toSongUri(Song song)
    {
        return Uri.parse(song.getUrl());
    }

    /**
     * Package-private so MediaServiceMembersInjector can assign them; they are null until
     * injected.
     */
    PlaylistManager playlist;
    com.norbetro.discover.manager.PlaybackTracker mediaHelper;
    DiscoverApi settings;

    private void loadUri(Uri uri)
    {
        // The source is set only when the tracker accepts state 4.
        if (requestState(4))
        {
            if (progressSubscription != null && !progressSubscription.c_())
            {
                progressSubscription.b_();
            }

            // The new subject exists before setSource, so onTrackEnded, when called from the
            // player listener, finds it.
            pendingSubject = f.i.a_2.g();
            progressSubscription = RetryWhenHandler.retryWithPolicy(pendingSubject).b(new LoggingSubscriber<TrackPlayer>() {
                @Override
                public void a(TrackPlayer trackPlayer) {
                    b_();
                }
            });

            player.setSource(uri, true);
        }
    }

    private void loadSource(TrackPlayer player, int delayMs)
    {
        // Ensures that only the most recently requested track can reach loadUri.
        RxLifecycle.unsubscribe(loadSubscription); // clear any previous load subscription
        // Here player is the TrackPlayer argument, which shadows the field, hence this.player for
        // the HLS support check.
        f.b_2<?> obs = settings
                .getSong(player.getEntryId(), this.player.getSupportedTypes().contains(MediaType.HLS))
                .a()
                .e(SongUriMapper.getInstance())
                .f(ErrorUriMapper.getInstance());

        // A delayMs of 0 or less adds nothing to the chain.
        if (delayMs > 0)
        {
            obs = obs.d(delayMs, TimeUnit.MILLISECONDS);
        }

        loadSubscription = RxLifecycle.bind(player, obs).observeOnMain().subscribe(uri -> {
            loadUri((Uri) uri);
        });
    }

    public static class PlaybackException extends Exception {}

    public enum StatusEvent
    {
        StatusChanged,
        PlaylistChanged
    }

    public f.i.b_2<StatusEvent> getStatusSubject()
    {
        if (statusSubject == null)
        {
            statusSubject = f.i.b_2.g();
        }
        return statusSubject;
    }

    public void setVolume(float volume)
    {
        if (player != null)
        {
            player.setVolume(volume);
        }
    }

    public void load(TrackPlayer item)
    {
        // Read before initPlayer, whose stop and reset end the old track. With no player yet it is
        // 0, so prepare adds no delay.
        previousPosition = player != null ? getPosition() : 0;
        initPlayer();
        switchItem(item);
        // Cleared only after the new item has been switched in.
        paused = false;
    }

    protected void onStateChanged(PlaybackState.StateTracker state)
    {
        switch (state.getCurrent())
        {
            // Starts the ticker only if it is not already running. After state 32, progressRunning
            // is still true, and the check below the switch restarts it.
            case 16:
                if (!progressRunning)
                {
                    progressRunning = true;
                    handler.post(progressTicker);
                }
            break;
            case 32:
                // Removes pending ticks but keeps progressRunning set.
                handler.removeCallbacks(progressTicker);
            break;
            case 64:
                progressRunning = false;
                handler.removeCallbacks(progressTicker);
            break;
            case 128:
            case 256:
            case 512:
                // switchItem(null) completes the item and requests state 2, which re-enters this
                // method before the rest of this call runs.
                switchItem(null);
                if (progressRunning)
                {
                    progressRunning = false;
                    handler.removeCallbacks(progressTicker);
                }
            break;
        }

        // Restarts ticking 100 ms after leaving 32, for example when playback follows a seek.
        if (isPlaying() && getPlaybackState().getPrevious() == 32)
        {
            handler.removeCallbacks(progressTicker);
            handler.postDelayed(progressTicker, 100);
        }

        if (currentItem != null)
        {
            // The item receives a copy of the state from getPlaybackState.
            currentItem.applyState(getPlaybackState());
        }
    }

    protected boolean requestState(int state)
    {
        // A refused move changes nothing, and callers use the false result to skip touching the
        // player.
        boolean stateChanged = playbackState.transitionTo(state);
        if (stateChanged)
        {
            getStatusSubject().a(StatusEvent.StatusChanged);
            onStateChanged(playbackState);
        }

        return stateChanged;
    }

    public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
    {
        // The player listener calls this with what set to 0, which matches neither
        // MEDIA_ERROR_SERVER_DIED nor MEDIA_ERROR_UNKNOWN, so those calls always take the last
        // branch.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED)
        {
            if (pendingSubject != null)
            {
                // This reaches only a subject left by loadUri that onTrackEnded has not yet
                // cleared.
                pendingSubject.a(new PlaybackException());
            }
        }
        else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && getPlaybackState().isCurrent(2) && currentItem != null)
        {
            // unknown error while preparing: reset the player and load the source again
            player.reset();
            // 200 is passed as delayMs, and loadSource cancels any earlier load.
            loadSource(currentItem, 200);
        }
        else
        {
            // any other error, reset the player and move on
            requestState(512);
            initPlayer();
        }

        return true;
    }

    public TrackPlayer getCurrentItem()
    {
        return currentItem;
    }

    public boolean seekTo(int timeMs)
    {
        // Returns false without seeking when the tracker can move to none of 1, 2, 512, 256 and
        // 1024.
        boolean isSupported = playbackState.canTransitionToAny(1, 2, 512, 256, 1024);

        if (isSupported)
        {
            player.seekTo(timeMs);
            handler.removeCallbacks(progressTicker);
            if (getPlaybackState().isCurrent(16))
            {
                // Only state 16 moves to 32; onStateChanged restarts the ticker once playback
                // resumes from 32.
                requestState(32);
            }
        }

        return isSupported;
    }

    public String getPlaylistName()
    {
        return playlist.getPlaylistId();
    }

    public boolean isPlaying()
    {
        return player != null && player.getPlayWhenReady();
    }

    public int getPosition()
    {
        // Returns 0 in states 1, 4 and 2, and -1 once 512 or 1024 has been seen; otherwise it
        // returns the player's own position.
        return playbackState.isAnyOf(1, 4, 2) ? 0 : (playbackState.seenNoneOf(512, 1024) ? player.getPosition() : -1);
    }

    public int getDuration()
    {
        // Returns -1 unless the tracker can move to one of 1, 2, 512 or 1024; updateProgress
        // passes both sentinels on to the item.
        return playbackState.canTransitionToAny(1, 2, 512, 1024) ? player.getDuration() : -1;
    }

    private void switchItem(TrackPlayer item)
    {
        if (currentItem != null)
        {
            handler.removeCallbacks(progressTicker);
            // The outgoing item gets its final progress before complete is called.
            updateProgress();

            if (item == null)
            {
                // With no new item, this is the last state it receives, since currentItem becomes
                // null below.
                currentItem.applyState(getPlaybackState());
            }

            currentItem.complete();
        }

        currentItem = item;
        // Reset before requesting 2, so the new item starts from a fresh tracker; prepare runs
        // only if 2 is accepted.
        playbackState.reset();
        if (requestState(2) && item != null)
        {
            prepare(item);
        }
    }

    private void prepare(TrackPlayer item)
    {
        int currentPos = previousPosition;
        int delay = 0;

        // delay loading when the previous track has played for less than a second
        if (currentPos > 0 && currentPos < 1000) {
            // Example: a previous position of 400 gives a delay of 1100, while 0 or anything from
            // 1000 up gives 0.
            delay = 1500 - currentPos;
        }

        loadSource(item, delay);
    }

    public void pause()
    {
        if (requestState(64))
        {
            player.setPlayWhenReady(false);
        }
        else
        {
            // Remembered for onTrackEnded when the tracker refuses state 64.
            paused = true;
        }
    }

    public void resume()
    {
        if (requestState(16))
        {
            player.setPlayWhenReady(true);
        }
    }

    public void stop()
    {
        if (player != null)
        {
            // Tries 256 first and 1024 only if 256 is refused; the player is reset only on an
            // accepted move.
            if (requestState(256))
            {
                player.reset();
            }
            else if (requestState(1024))
            {
                player.reset();
            }
        }
    }

    public void togglePlayback()
    {
        if (isPlaying())
        {
            pause();
        }
        else
        {
            resume();
        }
    }

    public void next()
    {
        playlist.next();
    }

    public void previous()
    {
        playlist.previous();
    }

    public PlaybackState.StateTracker getPlaybackState()
    {
        return playbackState.copy();
    }

    private void resetAndPause()
    {
        // This runs after handleCommand has cleared autoPlay, so it sets it back.
        autoPlay = true;
        pause();
    }

    private void updateProgress()
    {
        if (currentItem != null)
        {
            currentItem.updateProgress(getDuration(), getPosition());
        }
    }

    private void onTrackEnded()
    {
        // Nothing happens unless the tracker accepts state 8.
        if (requestState(8))
        {
            if (!paused)
            {
                paused = false;
                if (pendingSubject != null)
                {
                    // The subject receives the current item and then a(), and is dropped so later
                    // errors cannot reach it.
                    pendingSubject.a(currentItem);
                    pendingSubject.a();
                    pendingSubject = null;
                }

                resume();
            }
            else
            {
                pause();
            }
        }
    }

    public boolean isAutoPlay()
    {
        return autoPlay;
    }

    public void initPlayer()
    {
        // stop may move to 256, whose onStateChanged completes and clears the current item.
        stop();

        playbackState.reset();
        // The player and its listener are created once; after that the player is reused with reset
        // until releasePlayer clears it.
        if (player == null)
        {
            player = BasePlayer.create(this);
            player.setWakeMode(PowerManager.PARTIAL_WAKE_LOCK);
            player.setListener(new BasePlayer.PlayerListener() {
                @Override
                public void onStateChanged(int playerState, int permState) {
                    switch (permState) {
                        case 2:
                            // onTrackEnded runs first, then the player's own flags choose 16 or
                            // 64; other permState values are ignored.
                            onTrackEnded();

                            if (player.isPlaying()) {
                                requestState(16);
                            } else if (player.isStalled()) {
                                requestState(64);
                            }

                            break;

                        case 3:
                            requestState(32);
                            break;

                        case 4:
                            MediaService.this.onComplete();
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The error details are dropped; see onError for the branch this call takes.
                    MediaService.this.onError(null, 0, 0);
                }
            });
        }
        else
        {
            player.reset();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // Not bindable, so control goes only through start intents.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Injection must come first, because bindings.attach uses mediaHelper and later calls use
        // playlist and settings.
        ApplicationController.getInstance().getAppComponent().inject(this);
        bindings.attach(this, mediaHelper);
        subscribeCommands();
    }

    @Override
    public void onDestroy()
    {
        progressRunning = false;
        handler.removeCallbacks(progressTicker);
        RxLifecycle.unsubscribe(loadSubscription);
        RxLifecycle.unsubscribe(progressSubscription);
        RxLifecycle.unsubscribe(commandSubscription);

        if (playbackState != null)
        {
            playbackState.reset();
        }

        if (bindings != null)
        {
            bindings.release();
        }

        // The player goes last, after the subscriptions and components are released.
        releasePlayer(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        PlaybackCommand cmd = new PlaybackCommand(intent);
        // Intents with no action, or arriving when the playlist has no current track, are ignored.
        TrackPlayer nextItem = playlist.getCurrentTrack();
        if (cmd.hasAction() && nextItem != null)
        {
            // Reloads when the track differs by id, or when it is a different object with the same
            // id.
            if (currentItem == null || currentItem.getEntryId() != nextItem.getEntryId() || currentItem != nextItem)
            {
                load(nextItem);
            }

            handleCommand(cmd);
        }

        // The system will not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    private void handleCommand(PlaybackCommand cmd)
    {
        // Every command that gets here clears autoPlay, even one with an unmatched action.
        autoPlay = false;
        switch (cmd.getAction()) {
            case "com.norbetro.discover.musicplayer.action.TOGGLE_PLAYBACK":
                togglePlayback();
                break;
            case "com.norbetro.discover.musicplayer.action.PLAY":
                resume();
                break;
            case "com.norbetro.discover.musicplayer.action.PAUSE":
                pause();
                break;
            case "com.norbetro.discover.musicplayer.action.NEXT":
                next();
                break;
            case "com.norbetro.discover.musicplayer.action.PREVIOUS":
                previous();
                break;
            case "com.norbetro.discover.musicplayer.action.STOP":
                stop();
                break;
            case "com.norbetro.discover.musicplayer.action.ABORT":
                abort();
                break;
            case "com.norbetro.discover.musicplayer.action.CLEAR_NOTIFICATION_PAUSE":
                // Removes the notification, then pauses and sets autoPlay back to true.
                stopForeground(true);
                resetAndPause();
                break;
            case "com.norbetro.discover.musicplayer.action.REWIND":
            case "com.norbetro.discover.musicplayer.action.SEEK": {
                int seekPos = cmd.getIntExtra("SEEK_POSITION", 0);
                // Negative positions clamp to 0; REWIND shares this path and reads the same extra.
                seekPos = Math.max(seekPos, 0);
                seekTo(seekPos);
                break;
            }
        }
    }

    private void releasePlayer(boolean destroy)
    {
        // With destroy false nothing happens; after a release, the next initPlayer creates a new
        // player.
        if (destroy && player != null)
        {
            player.reset();
            player = null;
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Only custom playlists that have a track report removal, but the player is released
        // either way.
        if (playlist != null && playlist.hasTrack() && MiscUtils.isCustomPlaylist(playlist.getPlaylistId())) {
            Analytics.trackTaskRemoved(playlist.getPlaylistId(), playlist.getCurrentIndex());
        }

        releasePlayer(true);
        stopSelf();
    }

    public void abort()
    {
        // Only an accepted 1024 releases the player, whereas stop's move to 1024 only resets it.
        if (requestState(1024))
        {
            releasePlayer(true);
        }
    }

    public void onComplete()
    {
        // Reached from the listener's permState 4; an accepted 128 makes onStateChanged switch to
        // no item.
        requestState(128);
    }

    public void subscribeCommands()
    {
        // Each PlaybackCommand reaching call goes through handleCommand, the same path as start
        // intents; the subscription is kept so onDestroy can unsubscribe it.
        commandSubscription = commandSubject
                .e(200, TimeUnit.MILLISECONDS)
                .a(f.a.b.a_2.a())
                .c(new f.c.b_2() {
            public void onCommand(PlaybackCommand cmd) {
                handleCommand(cmd);
            }

            @Override
            public void call(Object o) {
                onCommand((PlaybackCommand) o);
            }
        });
    }
}
