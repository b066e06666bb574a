/*
 * Pairs a Listable view with a boolean fixed at create time and, when run, calls
 * MainActivity.replaceScreen with both. Because the flag is final, a different flag needs a new
 * runnable.
 */
package com.norbetro.discover.activities;

import com.norbetro.discover.view.Listable;

final class ViewFlagRunnable implements Runnable {
    private final MainActivity activity;
    private final Listable view;
    private final boolean enabled;

    private ViewFlagRunnable(MainActivity activity, Listable view, boolean enabled) {
        this.activity = activity;
        this.view = view;
        this.enabled = enabled;
    }

    public static Runnable create(MainActivity activity, Listable view, boolean enabled) {
        return new ViewFlagRunnable(activity, view, enabled);
    }

    @Override
    public void run() {
        activity.replaceScreen(view, enabled);
    }
}
