/*
 * Captures a MainActivity$6 and a title string at create time, then passes that same title to
 * setTitle when run, so the value is fixed before execution.
 */
package com.norbetro.discover.activities;

final class ActivityTitleRunnable implements Runnable {
    private final MainActivity$6 host;
    private final String title;

    private ActivityTitleRunnable(MainActivity$6 host, String title) {
        this.host = host;
        this.title = title;
    }

    public static Runnable create(MainActivity$6 host, String title) {
        return new ActivityTitleRunnable(host, title);
    }

    @Override
    public void run() {
        host.setTitle(title);
    }
}
