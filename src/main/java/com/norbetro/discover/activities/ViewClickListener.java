package com.norbetro.discover.activities;

import android.view.View;

import com.norbetro.discover.view.custom.ActionButton;

/**
 * Click listener that keeps the ActionButton given to create and passes both that button and the
 * clicked View to handleActionClick.
 */
final class ViewClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final ActionButton view;

    private ViewClickListener(MainActivity activity, ActionButton view) {
        this.activity = activity;
        this.view = view;
    }

    public static View.OnClickListener create(MainActivity activity, ActionButton view) {
        return new ViewClickListener(activity, view);
    }

    @Override
    public void onClick(View view) {
        // this.view is the stored ActionButton; the bare view is the clicked parameter, which
        // shadows the field of the same name.
        activity.handleActionClick(this.view, view);
    }
}
