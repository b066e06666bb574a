/*
 * Shows a paged feed of playlist entries in an ExpandableView, with one PlaylistManager serving as
 * page source, media source and playback position. onStart loads a first page of 10 entries and
 * pushes the current media and user, then subscribes to the media and user streams. Each media
 * change also subscribes once to the page stream, whose pages pass through onEntriesLoaded just
 * like the first load. loadPage fetches a given range. refreshFeed reloads the discover songs and
 * then runs three timed steps. detachView cancels the media, page, user and refresh subscriptions
 * and the pending tasks.
 */
package com.norbetro.discover.presenter;

import android.os.Handler;

import com.norbetro.discover.api.model.User;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.manager.AuthManager;
import com.norbetro.discover.manager.PlaylistManager;
import com.norbetro.discover.media.TrackPlayer;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.paging.PagedSongList;
import com.norbetro.discover.util.reactive.LoggingSubscriber;
import com.norbetro.discover.view.ExpandableView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class FeedPresenter extends ViewPresenter<ExpandableView> {
    /**
     * Supplies pages, current media and playback position, and also resets the discover playlist.
     */
    private final PlaylistManager feedRepository;
    private final Handler handler = new Handler();
    protected NavigationPresenter navigator;
    protected AuthManager userRepository;
    protected Subscription mediaSubscription;
    protected Subscription userSubscription;
    protected Subscription pageSubscription;
    protected Subscription refreshSubscription;
    /**
     * Shared by loadEntries and loadPage, so only one of them has a request in flight at a time.
     * Each subscriber unsubscribes itself on a result, on completion or on error, which frees this
     * slot.
     */
    protected Subscription loadSubscription;
    /**
     * Entry id of the media last handled, or -1 for none; it stops repeated updates for one entry
     * from expanding the same section again.
     */
    private int currentIndex = -1;
    private boolean loggedIn;

    public FeedPresenter(NavigationPresenter navigator, AuthManager userRepository, PlaylistManager feedRepository) {
        this.navigator = navigator;
        this.userRepository = userRepository;
        this.feedRepository = feedRepository;
    }

    /**
     * Calls getView without a hasView check, so it needs an attached view, as it has in onStart
     * and the user stream.
     */
    private void onUserChanged(User user) {
        loggedIn = user != null;
        if (loggedIn) {
            getView().clearSelection();
        } else {
            getView().shuffleAll();
        }
    }

    /**
     * A null or empty page shows the footer, locks according to login state and clears the
     * selection. Otherwise the entries are shown with the page's end and total. Both branches end
     * with showHeader.
     */
    private void onEntriesLoaded(PagedSongList<PlaylistEntryData> page) {
        if (hasView()) {
            if (page.getEntries() == null || page.getEntries().size() == 0) {
                getView().showFooter();
                getView().setLocked(loggedIn);
                getView().clearSelection();
            } else {
                getView().playAll();
                if (loggedIn) {
                    getView().clearSelection();
                } else {
                    getView().shuffleAll();
                }
                getView().showRange(page.getEntries(), page.getEnd(), page.getTotal());
            }
            getView().showHeader();
        }
    }

    /**
     * A new entry id expands its section once; a null media resets to -1 and collapses everything.
     * Either way, the page stream is then subscribed if it is not already live.
     */
    private void onMediaChanged(TrackPlayer track) {
        if (getView() != null) {
            if (track != null) {
                if (track.getEntryId() != currentIndex) {
                    currentIndex = track.getEntryId();
                    getView().expandSection(currentIndex);
                }
                getView().hideAll();
            } else {
                currentIndex = -1;
                getView().expandSection(currentIndex);
                getView().collapseAll();
            }
            subscribeToPages();
        }
    }

    private void onError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * A null list is replaced with an empty one so the view always receives a list; start, end and
     * total pass through unchanged.
     */
    private void showEntries(List<PlaylistEntryData> entries, int start, int end, int total) {
        if (hasView()) {
            getView().showRangeWithOffset(entries != null
                    ? entries
                    : new ArrayList<PlaylistEntryData>(), start, end, total);
        }
    }

    /**
     * setExpanded(true) runs only when a request actually starts, not when a load is already in
     * flight.
     */
    private void loadEntries() {
        if (loadSubscription == null || loadSubscription.isUnsubscribed()) {
            getView().setExpanded(true);
            loadSubscription = feedRepository.loadPage(10)
                    .a(AndroidSchedulers.mainThread())
                    .b(new Subscriber<PagedSongList<PlaylistEntryData>>() {
                        @Override
                        public void onCompleted() {
                            unsubscribe();
                        }

                        @Override
                        public void onNext(PagedSongList<PlaylistEntryData> page) {
                            onEntriesLoaded(page);
                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {
                            FeedPresenter.this.onError(e);
                            if (hasView()) {
                                // Even on failure the header is shown, just as onEntriesLoaded
                                // ends, as long as a view is still attached.
                                getView().showHeader();
                            }
                            unsubscribe();
                        }
                    });
        }
    }

    private void subscribeToPages() {
        // Later calls do nothing while the subscription is live, so repeated media changes do not
        // stack subscriptions.
        if (pageSubscription == null || pageSubscription.isUnsubscribed()) {
            pageSubscription = feedRepository.observePlaylist()
                    .b(getIoScheduler())
                    .a(getMainScheduler())
                    .c(new Action1<PagedSongList<PlaylistEntryData>>() {
                        @Override
                        public void call(PagedSongList<PlaylistEntryData> entries) {
                            onEntriesLoaded(entries);
                        }
                    });
        }
    }

    /**
     * Timed from this call: clear the discover playlist at 150 ms, pop the screen at 650 ms, then
     * replace it with the discover feed at 1150 ms.
     */
    private void scheduleDelayedTasks() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearFeedCache();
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

    final void clearFeedCache() {
        feedRepository.resetDiscoverPlaylist();
    }

    @Override
    public void onStart() {
        navigator.attachView(getView());
        loadEntries();
        onMediaChanged(feedRepository.getCurrentMedia());
        if (mediaSubscription == null || mediaSubscription.isUnsubscribed()) {
            mediaSubscription = feedRepository.observeMedia()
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
     * Tapping the entry now playing pops the screen, but the playlist position is set in both
     * cases.
     */
    public void onItemSelected(int position) {
        if (feedRepository.isNowPlaying(position)) {
            navigator.popScreen();
        }
        feedRepository.setPlaylistPosition(position);
    }

    /**
     * Ignored while any load is in flight, including the initial one. A page whose entries are
     * null reaches the view as an empty list through showEntries.
     */
    public void loadPage(int start, int end) {
        if (loadSubscription == null || loadSubscription.isUnsubscribed()) {
            loadSubscription = feedRepository.loadRange(start, end)
                    .a(AndroidSchedulers.mainThread())
                    .b(new Subscriber<PagedSongList<PlaylistEntryData>>() {
                        @Override
                        public void onCompleted() {
                            unsubscribe();
                        }

                        @Override
                        public void onNext(PagedSongList<PlaylistEntryData> page) {
                            showEntries(page.getEntries(), page.getStart(), page.getEnd(), page.getTotal());
                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {
                            FeedPresenter.this.onError(e);
                            unsubscribe();
                        }
                    });
        }
    }

    @Override
    public void detachView() {
        if (mediaSubscription != null) {
            mediaSubscription.unsubscribe();
        }
        mediaSubscription = null;
        if (pageSubscription != null) {
            pageSubscription.unsubscribe();
        }
        pageSubscription = null;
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
     * setExpanded(false) runs on every call, but a discover load starts only when no refresh is
     * live. Its first result shows the header, schedules the timed steps and frees the
     * subscription for the next refresh.
     */
    public void refreshFeed() {
        getView().setExpanded(false);
        if (refreshSubscription == null || refreshSubscription.isUnsubscribed()) {
            refreshSubscription = feedRepository.loadDiscoverSongs()
                    .b(new LoggingSubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean success) {
                            getView().showHeader();
                            scheduleDelayedTasks();
                            unsubscribe();
                        }
                    });
        }
    }
}
