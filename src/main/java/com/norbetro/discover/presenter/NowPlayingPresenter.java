/*
 * Switches a Playable view between play and its menu, depending on whether the player has a
 * current track. onStart applies the current track once and subscribes to track changes, and each
 * change makes the same choice again. detachView cancels the subscription and nulls it, so the
 * next onStart subscribes again.
 */
package com.norbetro.discover.presenter;

import android.util.Log;

import com.norbetro.discover.media.PlaylistManager;
import com.norbetro.discover.media.TrackPlayer;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.view.Playable;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NowPlayingPresenter extends ViewPresenter<Playable> {
    private final NavigationPresenter navigator;
    private final PlaylistManager player;
    private Subscription subscription;

    public NowPlayingPresenter(NavigationPresenter navigator, PlaylistManager player) {
        this.navigator = navigator;
        this.player = player;
    }

    private void onMediaChanged(TrackPlayer track) {
        if (getView() != null) {
            if (track != null) {
                getView().play();
            } else {
                getView().showMenu();
            }
        }
    }

    @Override public void onStart() {
        // Writes an error-level log entry every time the presenter starts.
        Log.e("ASP", "onResume()");
        navigator.attachView(getView());
        onMediaChanged(player.getCurrentTrack());
        // The check stops repeated onStart calls from adding a second subscription while one is
        // live.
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
     * Opens the screen named by the given playlist id.
     */
    public void openPlaylist(String playlistId) {
        navigator.openScreen(playlistId);
    }

    @Override public void detachView() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
    }
}
