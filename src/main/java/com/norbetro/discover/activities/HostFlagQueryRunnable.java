/*
 * Stores a MainActivity$4 with a flag, a query and a list, and passes them to applyFlagQuery when
 * run. The order is flag, query, list, which differs from the flag, list, query order of
 * HostFlagListRunnable, and the list is not copied.
 */
package com.norbetro.discover.activities;

import java.util.List;

final class HostFlagQueryRunnable implements Runnable {
    private final MainActivity$4 host;
    private final boolean flag;
    private final String query;
    private final List list;

    private HostFlagQueryRunnable(MainActivity$4 host, boolean flag, String query, List list) {
        this.host = host;
        this.flag = flag;
        this.query = query;
        this.list = list;
    }

    public static Runnable create(MainActivity$4 host, boolean flag, String query, List list) {
        return new HostFlagQueryRunnable(host, flag, query, list);
    }

    @Override
    public void run() {
        host.applyFlagQuery(flag, query, list);
    }
}
