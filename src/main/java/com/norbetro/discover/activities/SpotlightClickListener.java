/*
 * A plain View click listener holding an anchor view, a SpotlightView and a next view. Each click
 * forwards anchor, spotlight, next and the clicked view, in that order, to runSpotlightDismiss.
 * The fields are fixed at create time, so attaching one listener to several views changes only the
 * last argument.
 */
package com.norbetro.discover.activities;

import android.view.View;

import com.norbetro.discover.ui.view.SpotlightView;

final class SpotlightClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final View anchorView;
    private final SpotlightView spotlight;
    private final View nextView;

    private SpotlightClickListener(MainActivity activity, View anchorView, SpotlightView spotlight, View nextView) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.spotlight = spotlight;
        this.nextView = nextView;
    }

    public static View.OnClickListener create(MainActivity activity, View anchorView, SpotlightView spotlight, View nextView) {
        return new SpotlightClickListener(activity, anchorView, spotlight, nextView);
    }

    @Override
    public void onClick(View view) {
        activity.runSpotlightDismiss(anchorView, spotlight, nextView, view);
    }
}
