/*
 * Bridges NavigationFragment selection events to the activity. Each onSectionSelected call hands
 * the selected item string, unchanged and with no checks or mapping here, to
 * MainActivity.navigateToScreen.
 */
package com.norbetro.discover.activities;

import com.norbetro.discover.fragments.NavigationFragment;

final class NavigationSelectListener implements NavigationFragment.NavigationListener {
    private final MainActivity activity;

    private NavigationSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    public static NavigationFragment.NavigationListener create(MainActivity activity) {
        return new NavigationSelectListener(activity);
    }

    @Override
    public void onSectionSelected(String selectedItem) {
        activity.navigateToScreen(selectedItem);
    }
}
