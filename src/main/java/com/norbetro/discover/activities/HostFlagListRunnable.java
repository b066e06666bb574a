/*
 * Stores a boolean, a list and a query string together with a MainActivity$4, then forwards them
 * to applyFlagList when run. The list is kept by reference and not copied here, so changes made to
 * it before run are seen then.
 */
package com.norbetro.discover.activities;

import java.util.List;

final class HostFlagListRunnable implements Runnable {
    private final MainActivity$4 host;
    private final boolean flag;
    private final List list;
    private final String query;

    private HostFlagListRunnable(MainActivity$4 host, boolean flag, List list, String query) {
        this.host = host;
        this.flag = flag;
        this.list = list;
        this.query = query;
    }

    public static Runnable create(MainActivity$4 host, boolean flag, List list, String query) {
        return new HostFlagListRunnable(host, flag, list, query);
    }

    @Override
    public void run() {
        host.applyFlagList(flag, list, query);
    }
}
