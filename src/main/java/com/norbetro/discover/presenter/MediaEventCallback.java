/*
 * Forwards each value passed to call to NowPlayingPresenter.onMediaChanged, casting it to
 * TrackPlayer; a value of any other type throws ClassCastException.
 */
package com.norbetro.discover.presenter;

import com.norbetro.discover.media.TrackPlayer;

import rx.functions.Action1;

final class MediaEventCallback implements Action1 {
    private final NowPlayingPresenter presenter;

    private MediaEventCallback(NowPlayingPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(NowPlayingPresenter presenter) {
        return new MediaEventCallback(presenter);
    }

    @Override
    public void call(Object arg0) {
        presenter.onMediaChanged((TrackPlayer) arg0);
    }
}
