/*
 * Holds a title view, a subtitle view and a DiscoverShareButton, and when run hands all three to
 * MainActivity.setShareOnboardingText. The two TextViews go in the order given to create, so
 * callers must pass the title before the subtitle. The views are captured at create time and stay
 * referenced until the runnable is released.
 */
package com.norbetro.discover.activities;

import android.widget.TextView;

import com.norbetro.discover.ui.view.DiscoverShareButton;

final class ShareButtonRunnable implements Runnable {
    private final MainActivity activity;
    private final TextView titleView;
    private final TextView subtitleView;
    private final DiscoverShareButton button;

    private ShareButtonRunnable(MainActivity activity, TextView titleView, TextView subtitleView, DiscoverShareButton button) {
        this.activity = activity;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.button = button;
    }

    public static Runnable create(MainActivity activity, TextView titleView, TextView subtitleView, DiscoverShareButton button) {
        return new ShareButtonRunnable(activity, titleView, subtitleView, button);
    }

    @Override
    public void run() {
        activity.setShareOnboardingText(titleView, subtitleView, button);
    }
}
