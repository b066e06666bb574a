/*
 * Holds a MainActivity and a boolean fixed at create time. Running it calls setLoadingVisible with
 * that boolean, so a given instance always applies the same value.
 */
package com.norbetro.discover.activities;

final class BooleanActionRunnable implements Runnable {
    private final MainActivity activity;
    private final boolean enabled;

    private BooleanActionRunnable(MainActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    public static Runnable create(MainActivity activity, boolean enabled) {
        return new BooleanActionRunnable(activity, enabled);
    }

    @Override
    public void run() {
        activity.setLoadingVisible(enabled);
    }
}
