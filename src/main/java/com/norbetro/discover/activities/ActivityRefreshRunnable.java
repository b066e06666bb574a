/*
 * When run, calls hideSplashScreen on the MainActivity given to create, so that step can be handed
 * to anything that accepts a Runnable.
 */
package com.norbetro.discover.activities;

final class ActivityRefreshRunnable implements Runnable {
    private final MainActivity activity;

    private ActivityRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MainActivity activity) {
        return new ActivityRefreshRunnable(activity);
    }

    @Override
    public void run() {
        activity.hideSplashScreen();
    }
}
