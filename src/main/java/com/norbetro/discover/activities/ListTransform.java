/*
 * Adapts MainActivity.loadSongs to f.c.f_2: method a casts its argument to a raw List and returns
 * whatever loadSongs returns.
 */
package com.norbetro.discover.activities;

import java.util.List;

final class ListTransform implements f.c.f_2 {
    private final MainActivity activity;

    private ListTransform(MainActivity activity) {
        this.activity = activity;
    }

    public static f.c.f_2 create(MainActivity activity) {
        return new ListTransform(activity);
    }

    @Override
    public Object a(Object o) {
        return activity.loadSongs((List) o);
    }
}
