/*
 * Drives the genre-picking screen: it loads genres from the repository into feedItems and lets the
 * user toggle them. On play-all it requests a discover playlist for the selected genres, then runs
 * a timed sequence that starts playback, pops the screen and replaces it with the source screen.
 * setSource supplies the seed song ids and the subject used for playback and navigation. onStart
 * loads the feed and hands FeedMediaCallback2 to the player's track stream. detachView cancels
 * both subscriptions and every pending handler callback, which also halts a partly run sequence.
 */
package com.norbetro.discover.presenter;

import android.os.Handler;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.content.model.Genre;
import com.norbetro.discover.content.model.SequencedSong;
import com.norbetro.discover.content.playlist.DiscoverPlaylistLoader;
import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.manager.GenreRepository;
import com.norbetro.discover.media.PlaylistManager;
import com.norbetro.discover.media.TrackPlayer;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.util.Analytics;
import com.norbetro.discover.util.push.PushTags;
import com.norbetro.discover.util.reactive.LoggingSubscriber;
import com.norbetro.discover.view.SongsView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FeedPresenter2 extends ViewPresenter<SongsView> {
    private final GenreRepository feedSource;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the presenter must be
     * built on a Looper thread; the delayed steps run on that thread.
     */
    private final Handler handler = new Handler();
    private NavigationPresenter navigator;
    private PlaylistManager mediaPlayer;
    private PlaylistProvider playlistProvider;
    /**
     * Subject from setSource. When it is null, playback falls back to discover_songs_playlist and
     * navigation to discover_feed.
     */
    private String sourceId;
    private List<Genre> feedItems;
    /**
     * Seed ids for requestPlaylists; null becomes an empty seed array.
     */
    private List<Integer> songIds;
    private Subscription loadSubscription;
    private Subscription playlistSubscription;

    public FeedPresenter2(NavigationPresenter navigator, PlaylistManager player, PlaylistProvider playlists, GenreRepository feed) {
        this.navigator = navigator;
        mediaPlayer = player;
        playlistProvider = playlists;
        feedSource = feed;
    }

    /**
     * A non-null track calls showEmptyState and a null track calls refresh; nothing happens
     * without a view.
     */
    void updatePlayingState(TrackPlayer track) {
        if (getView() != null) {
            if (track != null) {
                getView().showEmptyState();
            } else {
                getView().refresh();
            }
        }
    }

    // Starts playback, then pops this screen and finally opens the source screen.
    private void scheduleLoad(String id) {
        // Delays count from this call: 150 ms, 850 ms and 3150 ms, so the steps run 700 ms and
        // then 2300 ms apart. detachView removes the runnables not yet run.
        handler.postDelayed(ScheduledLoadRunnable.create(this, id), 150L);
        handler.postDelayed(ScheduledFeedRunnable.create(this), 850L);
        handler.postDelayed(ScheduledSelectRunnable.create(this, id), 3150L);
    }

    /**
     * Third step of scheduleLoad.
     */
    final void openSource(String id) {
        if (id != null) {
            navigator.replaceScreen(id);
        } else {
            navigator.replaceScreen("discover_feed");
        }
    }

    /**
     * With a source, it plays sourceId from entry 0. Without one, it plays discover_songs_playlist
     * one before the played count, clamped at 0; for example a count of 5 starts at 4 and a count
     * of 0 starts at 0.
     */
    final void playFeed(String id) {
        if (id != null) {
            mediaPlayer.playPlaylist(sourceId, 0);
        } else {
            mediaPlayer.playPlaylist("discover_songs_playlist", Math.max(0, SequencedSong.getPlayedCount().intValue() - 1));
        }
    }

    /**
     * Called from onStart after its hasView check, which the unguarded setLoading relies on. The
     * first list is stored and shown, and an error only calls shuffle. Every path unsubscribes, so
     * at most one list is used.
     */
    private void loadFeed() {
        getView().setLoading(true);
        feedSource
                .loadGenres()
                .a(AndroidSchedulers.mainThread())
                .b(new Subscriber<List<Genre>>() {
                    @Override
                    public void onCompleted() {
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (hasView()) {
                            getView().shuffle();
                        }
                        unsubscribe();
                    }

                    @Override
                    public void onNext(List<Genre> genres) {
                        setFeedItems(genres);
                        showFeed();
                        unsubscribe();
                    }
                });
    }

    /**
     * Sets the header, pushes the current list, then calls shuffle; it is skipped without a view.
     */
    private void showFeed() {
        if (hasView()) {
            updateFeedHeader();
            getView().showSongs(feedItems);
            getView().shuffle();
        }
    }

    private void updateFeedHeader() {
        // With at least one selected genre it calls showError, otherwise playAll; callers must
        // already know a view exists.
        if (hasPlayableItems()) {
            getView().showError();
        } else {
            getView().playAll();
        }
    }

    /**
     * False for a null or empty list; it returns at the first selected genre, so [unselected,
     * selected] gives true.
     */
    private boolean hasPlayableItems() {
        if (feedItems != null && feedItems.size() > 0) {
            for (Genre item : feedItems) {
                if (item.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Second step of scheduleLoad.
     */
    final void cancelLoading() {
        navigator.popScreen();
    }

    @Override
    public void onStart() {
        if (hasView()) {
            navigator.attachView(getView());
            loadFeed();
            updatePlayingState(mediaPlayer.getCurrentTrack());
            // The guard keeps a single track subscription across repeated onStart calls;
            // detachView resets it.
            if (loadSubscription == null || loadSubscription.isUnsubscribed()) {
                loadSubscription = mediaPlayer.observeTrack()
                        .b(Schedulers.io())
                        .a(AndroidSchedulers.mainThread())
                        .c(FeedMediaCallback2.create(this));
            }
        }
    }

    public void onItemClick(int position) {
        // A null list or an out-of-range position is ignored; a valid position flips that genre's
        // selection and redraws the list and header.
        if (feedItems != null && position >= 0 && feedItems.size() > position) {
            feedItems.get(position).toggle();
            if (hasView()) {
                updateFeedHeader();
                showFeed();
            }
        }
    }

    public void setFeedItems(List<Genre> feed) {
        feedItems = feed;
    }

    /**
     * Resets feedItems to an empty list, so hasPlayableItems is false until loadFeed supplies
     * genres.
     */
    public void setSource(List<Integer> ids, String subject) {
        feedItems = new ArrayList<>();
        songIds = ids;
        sourceId = subject;
    }

    @Override
    public void detachView() {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        loadSubscription = null;
        if (playlistSubscription != null) {
            playlistSubscription.unsubscribe();
        }
        playlistSubscription = null;
        // Passing null removes every pending callback and message on this handler, cancelling any
        // scheduleLoad steps not yet run.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Collects the names of the selected genres and records them as push tags and in analytics,
     * labeled by whether the content model is ready. It then requests the discover playlist with
     * those names and the seed. The guard skips the request while an earlier one is still
     * subscribed. On the first value it calls shuffle and starts the timed sequence.
     */
    public void onPlayAllClick() {
        if (hasView()) {
            getView().setLoading(false);
            List<String> genres = new ArrayList<>();
            for (Genre item : feedItems) {
                if (item.isSelected()) {
                    genres.add(item.name);
                }
            }
            PushTags.setPickedTags(genres);
            Analytics.trackGenresPicked(ApplicationController.isContentModelReady() ? "SideMenu" : "GenreScreenAppLoad", genres);
            // Seed list [3, 9] becomes the array {3, 9}; a null list gives an empty array.
            Integer[] seed = songIds != null ? songIds.toArray(new Integer[songIds.size()]) : new Integer[0];
            DiscoverPlaylistLoader discover = (DiscoverPlaylistLoader) playlistProvider.getPlaylist("discover_songs_playlist");
            if (playlistSubscription == null || playlistSubscription.isUnsubscribed()) {
                playlistSubscription = discover.requestPlaylists(genres, seed)
                        .b(new LoggingSubscriber<Boolean>() {
                            @Override
                            public void onNext(Boolean arg) {
                                getView().shuffle();
                                scheduleLoad(sourceId);
                                unsubscribe();
                            }
                        });
            }
        }
    }
}
