/*
 * Adapts each value passed to call into DiscoverPresenter.onTrackChanged, casting it to
 * TrackPlayer first, so a value of any other type throws ClassCastException.
 */
package com.norbetro.discover.presenter;

import com.norbetro.discover.media.TrackPlayer;

import rx.functions.Action1;

final class DiscoverMediaCallback implements Action1 {
    private final DiscoverPresenter presenter;

    private DiscoverMediaCallback(DiscoverPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(DiscoverPresenter presenter) {
        return new DiscoverMediaCallback(presenter);
    }

    @Override
    public void call(Object track) {
        presenter.onTrackChanged((TrackPlayer) track);
    }
}
