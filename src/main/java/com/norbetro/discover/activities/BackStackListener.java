/*
 * Adapts the support FragmentManager back-stack listener to MainActivity. Every back-stack change,
 * whether a push or a pop, calls advanceOnboarding on the activity given to create, with no
 * filtering here.
 */
package com.norbetro.discover.activities;

import android.support.v4.app.FragmentManager;

final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    private final MainActivity activity;

    private BackStackListener(MainActivity activity) {
        this.activity = activity;
    }

    public static FragmentManager.OnBackStackChangedListener create(MainActivity activity) {
        return new BackStackListener(activity);
    }

    @Override
    public void onBackStackChanged() {
        activity.advanceOnboarding();
    }
}
