/*
 * Keeps the NavigationPresenter passed to create and calls its closeDrawer method when run, so
 * closing the drawer can be scheduled as a plain Runnable.
 */
package com.norbetro.discover.activities;

import com.norbetro.discover.navigation.NavigationPresenter;

final class PlayerCleanupRunnable implements Runnable {
    private final NavigationPresenter player;

    private PlayerCleanupRunnable(NavigationPresenter player) {
        this.player = player;
    }

    public static Runnable create(NavigationPresenter player) {
        return new PlayerCleanupRunnable(player);
    }

    @Override
    public void run() {
        player.closeDrawer();
    }
}
