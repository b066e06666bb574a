/*
 * A SpotlightView click listener that keeps the activity, the spotlight, an anchor view and a next
 * view. On each click it passes those three views, then the clicked view, to animateSpotlightOut.
 * The argument order is spotlight, anchor, next; SpotlightClickListener's create takes the anchor
 * before the spotlight instead, so check the order when switching between the two.
 */
package com.norbetro.discover.activities;

import android.view.View;

import com.norbetro.discover.ui.view.SpotlightView;

final class SpotlightAction implements SpotlightView.OnSpotlightClickListener {
    private final MainActivity activity;
    private final SpotlightView spotlight;
    private final View anchorView;
    private final View nextView;

    private SpotlightAction(MainActivity activity, SpotlightView spotlight, View anchorView, View nextView) {
        this.activity = activity;
        this.spotlight = spotlight;
        this.anchorView = anchorView;
        this.nextView = nextView;
    }

    public static SpotlightView.OnSpotlightClickListener create(MainActivity activity, SpotlightView spotlight, View anchorView, View nextView) {
        return new SpotlightAction(activity, spotlight, anchorView, nextView);
    }

    @Override
    public void onClick(View view) {
        activity.animateSpotlightOut(spotlight, anchorView, nextView, view);
    }
}
