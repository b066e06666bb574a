/*
 * Captures a Labeled view with the activity and, when run, passes it to showLabel, so the label
 * shown is for the view chosen at create time, not any later one.
 */
package com.norbetro.discover.activities;

import com.norbetro.discover.view.Labeled;

final class ViewActionRunnable implements Runnable {
    private final MainActivity activity;
    private final Labeled view;

    private ViewActionRunnable(MainActivity activity, Labeled view) {
        this.activity = activity;
        this.view = view;
    }

    public static Runnable create(MainActivity activity, Labeled view) {
        return new ViewActionRunnable(activity, view);
    }

    @Override
    public void run() {
        activity.showLabel(view);
    }
}
