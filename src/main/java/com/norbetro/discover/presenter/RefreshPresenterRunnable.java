/*
 * Runnable that calls openDiscoverFeed on the DiscoverSongsPresenter captured at creation; create
 * exposes it only as a Runnable.
 */
package com.norbetro.discover.presenter;

final class RefreshPresenterRunnable implements Runnable {
    private final DiscoverSongsPresenter presenter;

    private RefreshPresenterRunnable(DiscoverSongsPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(DiscoverSongsPresenter presenter) {
        return new RefreshPresenterRunnable(presenter);
    }

    @Override
    public void run() {
        presenter.openDiscoverFeed();
    }
}
