/*
 * Drives the playlists screen: it fills the view from the history, favorite, trending and
 * new-finds playlists, turns list clicks into navigation or playback, and mirrors the player's
 * current track in the view's tab selection. onStart attaches the view to the navigator, renders
 * content unless a feed refresh is still running, and hands DiscoverMediaCallback to the chain
 * built on the player's track stream, which routes track changes through onTrackChanged into
 * updateSelection. onStop may start a feed refresh whose completion or error re-renders the
 * content. The two subscription fields are the shared state, and detachView and onDestroy both
 * release them through unsubscribeAll.
 */
package com.norbetro.discover.presenter;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.content.model.Genre;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.model.SequencedSong;
import com.norbetro.discover.content.playlist.DiscoverPlaylistLoader;
import com.norbetro.discover.content.playlist.entries.PlaylistBase;
import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.manager.FeedSyncer;
import com.norbetro.discover.media.PlaylistManager;
import com.norbetro.discover.media.TrackPlayer;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.util.Analytics;
import com.norbetro.discover.util.reactive.LoggingSubscriber;
import com.norbetro.discover.view.PlaylistsView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Set;

public class DiscoverPresenter extends ViewPresenter<PlaylistsView> {
    private final NavigationPresenter navigator;
    private final PlaylistManager mediaPlayer;
    private final PlaylistProvider playlistProvider;
    private final FeedSyncer playlistStore;
    /**
     * Entry id last passed to selectTab. It starts at -1, and -1 also means no track, so the first
     * non-null track whose id differs triggers a tab change.
     */
    private int currentIndex = -1;
    /**
     * Set by onStop while a feed refresh runs; onStart uses it to choose between rendering now and
     * showing loading.
     */
    private Subscription refreshSubscription;
    /**
     * Track-stream subscription made in onStart and reused until unsubscribeAll nulls it.
     */
    private Subscription loadSubscription;

    public DiscoverPresenter(NavigationPresenter navigator, PlaylistManager player, PlaylistProvider playlists, FeedSyncer store) {
        this.navigator = navigator;
        mediaPlayer = player;
        playlistProvider = playlists;
        playlistStore = store;
    }

    /**
     * With a track, selectTab fires only when the entry id changes, but openDetails runs on every
     * call; for example ids 4 then 4 select the tab once and open details twice. A null track
     * resets the selection to -1 and calls sharePlaylist. Nothing happens when the view is gone.
     */
    private void updateSelection(TrackPlayer track) {
        if (getView() != null) {
            if (track != null) {
                if (track.getEntryId() != currentIndex) {
                    currentIndex = track.getEntryId();
                    getView().selectTab(currentIndex);
                }
                getView().openDetails();
            } else {
                currentIndex = -1;
                getView().selectTab(currentIndex);
                getView().sharePlaylist();
            }
        }
    }

    private void loadPlaylist(String id) {
        navigator.openScreen(id);
    }

    public void onTrendingSongClick(int position) {
        Analytics.trackTrendingSectionClick();
        // The favorite playlist maps the position to a playlist id, which is then opened as a
        // screen; the position is passed to getPlaylistData as is.
        loadPlaylist(playlistProvider.getFavoritePlaylist().getPlaylistData(position).getPlaylistId());
    }

    public void onTrendingItemClick(int position) {
        Analytics.trackTrendingSongsClick();
        // Tapping the row that is already playing in this playlist pops the screen instead of
        // restarting playback at that position.
        if (isCurrentEntry("trending_songs_playlist", position)) {
            navigator.popScreen();
        } else {
            mediaPlayer.playPlaylist("trending_songs_playlist", position);
        }
    }

    public void onNewFindsSongClick(int position) {
        Analytics.trackNewFindsSectionClick();
        // Same as the trending section, but the history playlist maps the position to the playlist
        // id.
        loadPlaylist(playlistProvider.getHistoryPlaylist().getPlaylistData(position).getPlaylistId());
    }

    public void onNewFindsItemClick(int position) {
        Analytics.trackNewFindsClick();
        if (isCurrentEntry("new_finds_playlist", position)) {
            navigator.popScreen();
        } else {
            mediaPlayer.playPlaylist("new_finds_playlist", position);
        }
    }

    public void onTrendingHeaderClick() {
        Analytics.trackTrendingSongsClick();
        navigator.openScreen("list_trending_songs");
    }

    public void onNewFindsHeaderClick() {
        Analytics.trackNewFindsClick();
        navigator.openScreen("list_new_finds");
    }

    /**
     * True only when the player is on this playlist, has a track, the position is valid, and the
     * current track's entry id equals that entry's songId with status 16. For example, with the
     * player on trending_songs_playlist, position 2 holding songId 7, and a current track with
     * entry id 7 and status 16, the result is true.
     */
    private boolean isCurrentEntry(String playlistId, int position) {
        if (playlistId.equals(mediaPlayer.getPlaylistId()) && mediaPlayer.hasTrack()) {
            PlaylistBase base;
            base = playlistProvider.getPlaylist(playlistId);
            if (base.isValidPosition(position)) {
                PlaylistEntryData entry = base.getEntry(position);
                TrackPlayer track = mediaPlayer.getCurrentTrack();

                if (track.getEntryId() == entry.songId && track.getStatus() == 16) {
                    return true;
                }
            }
        }
        return false;
    }

    void onTrackChanged(TrackPlayer track) {
        updateSelection(track);
    }

    private void renderContent() {
        // Passes both full playlist lists and both entry lists to showData, then calls showError
        // and showPlaybackPrompt; without a view it does nothing.
        if (hasView()) {
            getView().showData(playlistProvider.getHistoryPlaylist().getAllPlaylists(),
                    playlistProvider.getFavoritePlaylist().getAllPlaylists(),
                    playlistProvider.getPlaylist("trending_songs_playlist").getEntries(),
                    playlistProvider.getPlaylist("new_finds_playlist").getEntries());
            getView().showError();
            showPlaybackPrompt();
        }
    }

    private void showPlaybackPrompt() {
        // showEmpty runs only if the genres tour flag is set, a view exists, and the navigator can
        // go back or has its drawer open.
        if (ApplicationController.shouldShowGenresTour() && hasView()) {
            if (navigator.canGoBack() || navigator.isDrawerOpen()) {
                getView().showEmpty();
            }
        }
    }

    @Override
    public void onStart() {
        navigator.attachView(getView());
        // Renders immediately unless a refresh started in onStop is still subscribed; in that case
        // it shows loading, and the refresh callbacks render once it ends.
        if (!hasView() || refreshSubscription == null || refreshSubscription.isUnsubscribed()) {
            renderContent();
        } else {
            getView().setLoading(true);
        }

        // Syncs the selection with the current track before the stream subscription exists, so the
        // tabs match the player from the start.
        updateSelection(mediaPlayer.getCurrentTrack());
        // The guard keeps one track subscription across repeated onStart calls; unsubscribeAll
        // resets it.
        if (loadSubscription == null || loadSubscription.isUnsubscribed()) {
            loadSubscription = mediaPlayer.observeTrack()
                    .b(Schedulers.io())
                    .a(AndroidSchedulers.mainThread())
                    .c(DiscoverMediaCallback.create(this));
        }
    }

    @Override
    public void onStop() {
        // A refresh starts only if none is active, the player is not on the trending or new-finds
        // playlist, and the feed is due, has no stored genres, or its stored genres differ from
        // the preferred ones. For example, stored {rock} against preferred {rock, jazz} triggers
        // it.
        if (refreshSubscription == null || refreshSubscription.isUnsubscribed()) {
            Set<String> currentGenres = ApplicationController.getLastFeedGenres();
            // Copied into a HashSet so the comparison with currentGenres is set equality, ignoring
            // order and duplicates.
            Set<String> preferredGenres = new HashSet<>(Genre.getPreferredNames());
            String currentPlaylist = mediaPlayer.getPlaylistId();
            boolean isPlaylist = "trending_songs_playlist".equals(currentPlaylist) ||
                    "new_finds_playlist".equals(currentPlaylist);

            if (!isPlaylist && (ApplicationController.isFeedRefreshDue() || currentGenres.isEmpty() || !currentGenres.equals(preferredGenres))) {
                refreshSubscription = playlistStore.refreshFeed()
                        .a(AndroidSchedulers.mainThread())
                        .b(new Subscriber<Boolean>() {
                            // Completion and error both re-render and unsubscribe, so the screen
                            // shows whatever data is present whether or not the refresh succeeded.
                            @Override
                            public void onCompleted() {
                                renderContent();
                                unsubscribe();
                            }

                            @Override
                            public void onNext(Boolean arg) {
                            }

                            @Override
                            public void onError(Throwable e) {
                                renderContent();
                                unsubscribe();
                            }
                        });
            }
        }
    }

    @Override
    public void detachView() {
        unsubscribeAll();
    }

    @Override
    public void onDestroy() {
        unsubscribeAll();
    }

    /**
     * Nulls both fields after unsubscribing, so the next onStart subscribes afresh and onStop
     * treats no refresh as running.
     */
    private void unsubscribeAll() {
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
        refreshSubscription = null;
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        loadSubscription = null;
    }

    /**
     * If the player already has a track from discover_songs_playlist, it pops the screen.
     * Otherwise it asks the discover loader for playlists for the selected genre names with an
     * empty seed array, and on the first value plays the loader's subject from
     * SequencedSong.getPlayedCount().
     */
    public void loadDiscoverSongs() {
        if (hasView()) {
            if (mediaPlayer.hasTrack() && "discover_songs_playlist".equals(mediaPlayer.getPlaylistId())) {
                navigator.popScreen();
            } else {
                getView().setLoading(false);
                // The cast assumes the provider returns a DiscoverPlaylistLoader for this id; any
                // other type throws ClassCastException.
                DiscoverPlaylistLoader discover = (DiscoverPlaylistLoader) playlistProvider.getPlaylist("discover_songs_playlist");
                discover.requestPlaylists(Genre.getSelectedNames(), new Integer[0])
                        .b(new LoggingSubscriber<Boolean>() {
                            @Override
                            public void onNext(Boolean arg) {
                                mediaPlayer.playPlaylist(discover.getSubject(), SequencedSong.getPlayedCount().intValue());
                                if (hasView()) {
                                    getView().showError();
                                }
                                // Unsubscribing after the first value keeps later emissions from
                                // restarting playback.
                                unsubscribe();
                            }
                        });
            }
        }
    }
}
