/*
 * First step of FeedPresenter2.scheduleLoad, run 150 ms after the call: it passes the captured
 * source id to playFeed, where null selects the discover_songs_playlist fallback.
 */
package com.norbetro.discover.presenter;

final class ScheduledLoadRunnable implements Runnable {
    private final FeedPresenter2 presenter;
    private final String sourceName;

    private ScheduledLoadRunnable(FeedPresenter2 presenter, String sourceName) {
        this.presenter = presenter;
        this.sourceName = sourceName;
    }

    public static Runnable create(FeedPresenter2 presenter, String sourceName) {
        return new ScheduledLoadRunnable(presenter, sourceName);
    }

    @Override
    public void run() {
        presenter.playFeed(sourceName);
    }
}
