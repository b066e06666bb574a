/*
 * Captures a MainActivity, a result list and a query string, and when run passes the list and then
 * the query to trackGenreSelection. The list is held by reference, so its contents are read at run
 * time.
 */
package com.norbetro.discover.activities;

import java.util.List;

final class SearchRunnable implements Runnable {
    private final MainActivity activity;
    private final List results;
    private final String query;

    private SearchRunnable(MainActivity activity, List results, String query) {
        this.activity = activity;
        this.results = results;
        this.query = query;
    }

    public static Runnable create(MainActivity activity, List results, String query) {
        return new SearchRunnable(activity, results, query);
    }

    @Override
    public void run() {
        activity.trackGenreSelection(results, query);
    }
}
