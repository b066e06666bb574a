/*
 * Defers a call to stop on the held MainActivity$5, and each instance comes from create because
 * the constructor is private.
 */
package com.norbetro.discover.activities;

final class ActivityStopRunnable implements Runnable {
    private final MainActivity$5 host;

    private ActivityStopRunnable(MainActivity$5 host) {
        this.host = host;
    }

    public static Runnable create(MainActivity$5 host) {
        return new ActivityStopRunnable(host);
    }

    @Override
    public void run() {
        host.stop();
    }
}
