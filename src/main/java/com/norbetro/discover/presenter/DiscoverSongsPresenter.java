/*
 * Shows the entries of one playlist, chosen by key, in an EntryListView and keeps the list in line
 * with the current track, the signed-in user and changes to that playlist. onStart pushes the
 * current state once and then subscribes to the track and user streams. Each track change also
 * (re)subscribes to the playlist stream for the current key. Every playlist or user change
 * rebuilds the list through refreshView. A click either pops the screen or starts playback.
 * refreshDiscoverSongs requests a fresh discover playlist and then runs three timed navigation
 * steps. detachView cancels every subscription and pending handler task.
 */
package com.norbetro.discover.presenter;

import android.os.Handler;

import com.norbetro.discover.api.model.User;
import com.norbetro.discover.content.model.Genre;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.model.SequencedSong;
import com.norbetro.discover.content.playlist.DiscoverPlaylistLoader;
import com.norbetro.discover.content.playlist.entries.PlaylistBase;
import com.norbetro.discover.content.playlist.entries.TypeDelta;
import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.manager.AuthManager;
import com.norbetro.discover.media.PlaylistManager;
import com.norbetro.discover.media.TrackPlayer;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.util.reactive.LoggingSubscriber;
import com.norbetro.discover.view.EntryListView;

import rx.Subscription;
import rx.functions.Action1;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DiscoverSongsPresenter extends ViewPresenter<EntryListView> {
    /**
     * Created without a looper argument, so it posts to the thread that built the presenter; it
     * runs the timed steps, and detachView clears it.
     */
    private final Handler handler = new Handler();
    protected NavigationPresenter navigator;
    protected PlaylistManager player;
    protected PlaylistProvider playlistStore;
    protected AuthManager userRepository;
    protected Subscription mediaSubscription;
    protected Subscription userSubscription;
    protected Subscription listSubscription;
    protected Subscription refreshSubscription;
    /**
     * onSongClicked calls equals on this key, so it must be non-null by the time a song is
     * clicked.
     */
    private String playlistKey;
    /**
     * Entry id of the track last handled by onMediaChanged, or -1 when there is none; it is
     * compared so that repeated updates for the same track do not move the list again.
     */
    private int currentIndex = -1;
    /**
     * Set by onUserChanged; decides editability and which view call refreshView makes for each
     * list state.
     */
    private boolean loggedIn;

    public DiscoverSongsPresenter() {
    }

    public DiscoverSongsPresenter(NavigationPresenter navigator, PlaylistManager player, PlaylistProvider playlistStore, AuthManager userRepository) {
        this.navigator = navigator;
        this.player = player;
        this.playlistStore = playlistStore;
        this.userRepository = userRepository;
    }

    private void onUserChanged(User user) {
        loggedIn = user != null;
        refreshView();
    }

    private void onPlaylistChanged(TypeDelta event) {
        refreshView();
    }

    /**
     * Only a change of entry id moves the list. For example, two updates for entry 7 call
     * setListPosition(7) once, while a null track resets to -1 on every update.
     */
    private void onMediaChanged(TrackPlayer track) {
        if (getView() != null) {
            if (track != null) {
                if (track.getEntryId() != currentIndex) {
                    currentIndex = track.getEntryId();
                    getView().setListPosition(currentIndex);
                }
                getView().showEmpty();
            } else {
                currentIndex = -1;
                getView().setListPosition(currentIndex);
                getView().openEntry();
            }
            // Uses the stored key; subscribeToPlaylist does nothing while a live subscription for
            // that same key exists.
            subscribeToPlaylist(playlistKey);
        }
    }

    private void subscribeToPlaylist(String key) {
        // Subscribes when a key is given and there is no live subscription or the key differs from
        // the stored one. The key is stored first, so the stream and later refreshView calls read
        // the same playlist.
        if (key != null &&
                (listSubscription == null || listSubscription.isUnsubscribed() || !key.equals(playlistKey))) {
            playlistKey = key;
            listSubscription = playlistStore.getPlaylist(playlistKey)
                    .observeAll()
                    .c(500L, TimeUnit.MILLISECONDS)
                    .a(getMainScheduler())
                    .b(getIoScheduler())
                    .c(new Action1<TypeDelta>() {
                        @Override
                        public void call(TypeDelta delta) {
                            onPlaylistChanged(delta);
                        }
                    });
        }
    }

    /**
     * Reads the playlist's entries afresh on each call. An empty list sets editability from
     * loggedIn and clears. A non-empty list removes an entry, then clears or moves depending on
     * loggedIn. Both branches end by showing the entries and calling playEntry.
     */
    private void refreshView() {
        if (hasView()) {
            List<PlaylistEntryData> entries = playlistStore.getPlaylist(playlistKey).getEntries();
            if (entries.size() == 0) {
                getView().setEditable(loggedIn);
                getView().clearEntries();
            } else {
                getView().removeEntry();
                if (loggedIn) {
                    getView().clearEntries();
                } else {
                    getView().moveEntry();
                }
            }
            getView().showEntries(entries);
            getView().playEntry();
        }
    }

    /**
     * Delays count from this call, so the three steps run 500 ms apart in this order: start
     * discover playback, pop the screen, then replace it with the discover feed. detachView drops
     * any that are still pending.
     */
    private void scheduleDelayedTasks() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playDiscoverSongs();
            }
        }, 150L);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goBack();
            }
        }, 650L);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openDiscoverFeed();
            }
        }, 1150L);
    }

    final void openDiscoverFeed() {
        navigator.replaceScreen("discover_feed");
    }

    final void goBack() {
        navigator.popScreen();
    }

    final void playDiscoverSongs() {
        // Starts one before the played count, clamped at 0: a count of 5 starts at 4, and a count
        // of 0 gives max(0, -1) = 0.
        player.playPlaylist("discover_songs_playlist",
                Math.max(0, SequencedSong.getPlayedCount() - 1));
    }

    /**
     * The current state is applied before each subscription so the view is right before any stream
     * emits. The null and unsubscribed checks keep a repeated onStart from adding a second
     * subscription.
     */
    @Override
    public void onStart() {
        navigator.attachView(getView());
        refreshView();
        onMediaChanged(player.getCurrentTrack());
        if (mediaSubscription == null || mediaSubscription.isUnsubscribed()) {
            mediaSubscription = player.observeTrack()
                    .b(getIoScheduler())
                    .a(getMainScheduler())
                    .c(new Action1<TrackPlayer>() {
                        @Override
                        public void call(TrackPlayer media) {
                            onMediaChanged(media);
                        }
                    });
        }
        onUserChanged(userRepository.getUser());
        if (userSubscription == null || userSubscription.isUnsubscribed()) {
            userSubscription = userRepository.observeUser()
                    .b(getComputationScheduler())
                    .a(getMainScheduler())
                    .c(new Action1<User>() {
                        @Override
                        public void call(User user) {
                            onUserChanged(user);
                        }
                    });
        }
    }

    /**
     * Tapping the entry that is already this playlist's current track, with status 16, pops the
     * screen instead of restarting it. Any other case, including an invalid position, plays the
     * playlist from that position.
     */
    public void onSongClicked(int position) {
        if (playlistKey.equals(player.getPlaylistId()) && player.hasTrack()) {
            PlaylistBase playlist = playlistStore.getPlaylist(playlistKey);
            if (playlist.isValidPosition(position)) {
                PlaylistEntryData listenedEntry = playlist.getEntry(position);
                TrackPlayer current = player.getCurrentTrack();
                if (current.getEntryId() == listenedEntry.songId &&
                        current.getStatus() == 16) {
                    navigator.popScreen();
                    return;
                }
            }
        }
        player.playPlaylist(playlistKey, position);
    }

    public void setPlaylistKey(String key) {
        playlistKey = key;
    }

    /**
     * Nulling each field after unsubscribing lets onStart and refreshDiscoverSongs treat it as
     * absent and create a fresh one.
     */
    @Override
    public void detachView() {
        if (mediaSubscription != null) {
            mediaSubscription.unsubscribe();
        }
        mediaSubscription = null;
        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
        listSubscription = null;
        if (userSubscription != null) {
            userSubscription.unsubscribe();
        }
        userSubscription = null;
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
        refreshSubscription = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void openNowPlaying() {
        navigator.showFeed();
    }

    /**
     * Only one refresh runs at a time; while refreshSubscription is live, later calls only reset
     * the busy flag. The playlist stored under the discover key is cast to DiscoverPlaylistLoader,
     * so any other type there throws ClassCastException.
     */
    public void refreshDiscoverSongs() {
        getView().setBusy(false);
        DiscoverPlaylistLoader discoverPlaylist =
                (DiscoverPlaylistLoader) playlistStore.getPlaylist("discover_songs_playlist");
        if (refreshSubscription == null || refreshSubscription.isUnsubscribed()) {
            refreshSubscription = discoverPlaylist.requestPlaylists(
                    Genre.getSelectedNames(), new Integer[0])
                    .b(new LoggingSubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean success) {
                            getView().playEntry();
                            scheduleDelayedTasks();
                            // Freeing the subscription on the first result lets the next
                            // refreshDiscoverSongs call start a new request.
                            unsubscribe();
                        }
                    });
        }
    }
}
