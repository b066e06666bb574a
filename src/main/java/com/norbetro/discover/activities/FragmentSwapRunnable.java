/*
 * Captures two fragments and their FragmentManager so that MainActivity.removeFragments can run
 * later with all three. The old fragment goes first and the new one second, in the same order they
 * were given to create.
 */
package com.norbetro.discover.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

final class FragmentSwapRunnable implements Runnable {
    private final Fragment oldFragment;
    private final Fragment newFragment;
    private final FragmentManager manager;

    private FragmentSwapRunnable(Fragment oldFragment, Fragment newFragment, FragmentManager manager) {
        this.oldFragment = oldFragment;
        this.newFragment = newFragment;
        this.manager = manager;
    }

    public static Runnable create(Fragment oldFragment, Fragment newFragment, FragmentManager manager) {
        return new FragmentSwapRunnable(oldFragment, newFragment, manager);
    }

    @Override
    public void run() {
        MainActivity.removeFragments(oldFragment, newFragment, manager);
    }
}
