/*
 * A shared stateless instance that casts each value given to call to Boolean and hands it to the
 * static MainActivity.saveLogoutState.
 */
package com.norbetro.discover.activities;

final class BooleanCallback implements f.c.b_2 {
    private static final BooleanCallback INSTANCE = new BooleanCallback();

    private BooleanCallback() {
    }

    public static f.c.b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        MainActivity.saveLogoutState((Boolean) o);
    }
}
