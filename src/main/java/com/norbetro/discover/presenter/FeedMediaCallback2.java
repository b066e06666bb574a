/*
 * Forwards each value passed to call to FeedPresenter2.updatePlayingState as a TrackPlayer;
 * FeedPresenter2.onStart puts it into the chain built on the player's track stream.
 */
package com.norbetro.discover.presenter;

import com.norbetro.discover.media.TrackPlayer;

import rx.functions.Action1;

final class FeedMediaCallback2 implements Action1 {
    private final FeedPresenter2 presenter;

    private FeedMediaCallback2(FeedPresenter2 presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(FeedPresenter2 presenter) {
        return new FeedMediaCallback2(presenter);
    }

    @Override
    public void call(Object track) {
        presenter.updatePlayingState((TrackPlayer) track);
    }
}
