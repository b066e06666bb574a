/*
 * Last step of FeedPresenter2.scheduleLoad, run 3150 ms after the call: it hands the captured
 * source id to openSource, which replaces the screen with that id, or with discover_feed when the
 * id is null.
 */
package com.norbetro.discover.presenter;

final class ScheduledSelectRunnable implements Runnable {
    private final FeedPresenter2 presenter;
    private final String sourceName;

    private ScheduledSelectRunnable(FeedPresenter2 presenter, String sourceName) {
        this.presenter = presenter;
        this.sourceName = sourceName;
    }

    public static Runnable create(FeedPresenter2 presenter, String sourceName) {
        return new ScheduledSelectRunnable(presenter, sourceName);
    }

    @Override
    public void run() {
        presenter.openSource(sourceName);
    }
}
