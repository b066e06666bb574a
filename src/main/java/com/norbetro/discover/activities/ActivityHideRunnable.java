/*
 * Wraps a MainActivity$6 so that a later run call invokes its hide method; create is the only way
 * to build one.
 */
package com.norbetro.discover.activities;

final class ActivityHideRunnable implements Runnable {
    private final MainActivity$6 host;

    private ActivityHideRunnable(MainActivity$6 host) {
        this.host = host;
    }

    public static Runnable create(MainActivity$6 host) {
        return new ActivityHideRunnable(host);
    }

    @Override
    public void run() {
        host.hide();
    }
}
