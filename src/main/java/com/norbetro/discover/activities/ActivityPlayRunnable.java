/*
 * Defers a call to play on the held MainActivity$5, and instances come only from create because
 * the constructor is private.
 */
package com.norbetro.discover.activities;

final class ActivityPlayRunnable implements Runnable {
    private final MainActivity$5 host;

    private ActivityPlayRunnable(MainActivity$5 host) {
        this.host = host;
    }

    public static Runnable create(MainActivity$5 host) {
        return new ActivityPlayRunnable(host);
    }

    @Override
    public void run() {
        host.play();
    }
}
