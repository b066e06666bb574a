/*
 * Step posted 850 ms into FeedPresenter2.scheduleLoad: running it calls cancelLoading, which pops
 * the current screen.
 */
package com.norbetro.discover.presenter;

final class ScheduledFeedRunnable implements Runnable {
    private final FeedPresenter2 presenter;

    private ScheduledFeedRunnable(FeedPresenter2 presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(FeedPresenter2 presenter) {
        return new ScheduledFeedRunnable(presenter);
    }

    @Override
    public void run() {
        presenter.cancelLoading();
    }
}
