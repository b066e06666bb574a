/*
 * Shows the top playlists together with the entries of the listened-songs playlist in a
 * PlaylistEntriesView and highlights the current track. onStart pushes the summary and the current
 * track, then subscribes to track changes. Each track change updates the highlight and subscribes
 * once to changes in the listened playlist, and each of those changes redraws the summary. A click
 * pops the screen when that entry is already the current track with status 16; otherwise it plays
 * the listened playlist from that position. detachView cancels both subscriptions.
 */
package com.norbetro.discover.presenter;

import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.playlist.entries.PlaylistBase;
import com.norbetro.discover.content.playlist.entries.TypeDelta;
import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.media.PlaylistManager;
import com.norbetro.discover.media.TrackPlayer;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.view.PlaylistEntriesView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ListenedSongsPresenter extends ViewPresenter<PlaylistEntriesView> {

    private final NavigationPresenter navigator;
    private final PlaylistManager player;
    private final PlaylistProvider playlistStore;
    /**
     * Entry id of the track last handled, or -1 for none; it avoids resetting the selection for
     * repeated updates of one track.
     */
    private int currentIndex = -1;
    private Subscription subscription;
    private Subscription listenedSubscription;

    public ListenedSongsPresenter(NavigationPresenter navigator, PlaylistManager player, PlaylistProvider playlistStore) {
        this.navigator = navigator;
        this.player = player;
        this.playlistStore = playlistStore;
    }

    private void onPlaylistChanged(TypeDelta event) {
        updateSummary();
    }

    private void onMediaChanged(TrackPlayer track) {
        if (getView() != null) {
            if (track != null) {
                if (track.getEntryId() != currentIndex) {
                    currentIndex = track.getEntryId();
                    getView().setSelectedIndex(currentIndex);
                }
                getView().showEmpty();
            } else {
                currentIndex = -1;
                getView().setSelectedIndex(currentIndex);
                getView().showError();
            }
            // Subscribes once; while the listened subscription is live, later track changes leave
            // it alone.
            observeListenedSongs();
        }
    }

    /**
     * True only when the named playlist is the player's playlist, a track is loaded, the position
     * is valid, and the entry there matches the current track with status 16; any failed check
     * returns false.
     */
    private boolean isPlayingListenedEntry(String listenedId, int position) {
        if (listenedId.equals(player.getPlaylistId()) && player.hasTrack()) {
            PlaylistBase playlist = playlistStore.getPlaylist(listenedId);
            if (playlist.isValidPosition(position)) {
                PlaylistEntryData listenedEntry = playlist.getEntry(position);
                TrackPlayer current = player.getCurrentTrack();
                return current.getEntryId() == listenedEntry.songId &&
                        current.getStatus() == 16;
            }
        }
        return false;
    }

    /**
     * Reads both the top playlists and the listened entries afresh on every redraw.
     */
    private void updateSummary() {
        if (hasView()) {
            getView().showEntries(playlistStore.getTopPlaylist().getAllPlaylists(), playlistStore.getPlaylist("listened_songs_playlist").getEntries());
        }
    }

    private void observeListenedSongs() {
        if (listenedSubscription == null || listenedSubscription.isUnsubscribed()) {
            listenedSubscription = playlistStore.getPlaylist("listened_songs_playlist")
                    .observeAll()
                    .c(500L, TimeUnit.MILLISECONDS)
                    .a(AndroidSchedulers.mainThread())
                    .b(Schedulers.io())
                    .c(new Action1<TypeDelta>() {
                        @Override
                        public void call(TypeDelta listenedSongs) {
                            onPlaylistChanged(listenedSongs);
                        }
                    });
        }
    }

    @Override
    public void onStart() {
        navigator.attachView(getView());
        updateSummary();
        onMediaChanged(player.getCurrentTrack());
        // The current track is applied before subscribing; the null and unsubscribed check stops a
        // repeated onStart from adding a second subscription.
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = player.observeTrack()
                    .b(Schedulers.io())
                    .a(AndroidSchedulers.mainThread())
                    .c(new Action1<TrackPlayer>() {
                        @Override
                        public void call(TrackPlayer media) {
                            onMediaChanged(media);
                        }
                    });
        }
    }

    /**
     * The position indexes the top playlists, not the listened entries, and the screen opened is
     * the one named by that playlist's id.
     */
    public void openListenedEntry(int position) {
        navigator.openScreen(playlistStore.getTopPlaylist().getPlaylistData(position).getPlaylistId());
    }

    @Override
    public void detachView() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
        if (listenedSubscription != null) {
            listenedSubscription.unsubscribe();
        }
        listenedSubscription = null;
    }

    public void onListenedSongClicked(int position) {
        if (isPlayingListenedEntry("listened_songs_playlist", position)) {
            navigator.popScreen();
        } else {
            player.playPlaylist("listened_songs_playlist", position);
        }
    }
}
