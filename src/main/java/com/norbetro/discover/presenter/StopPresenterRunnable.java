/*
 * Runnable that calls goBack on the DiscoverSongsPresenter captured at creation; create returns it
 * as a plain Runnable for posting.
 */
package com.norbetro.discover.presenter;

final class StopPresenterRunnable implements Runnable {
    private final DiscoverSongsPresenter presenter;

    private StopPresenterRunnable(DiscoverSongsPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(DiscoverSongsPresenter presenter) {
        return new StopPresenterRunnable(presenter);
    }

    @Override
    public void run() {
        presenter.goBack();
    }
}
