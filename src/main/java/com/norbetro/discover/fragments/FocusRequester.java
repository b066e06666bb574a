/*
 * Runnable that calls requestFocus on one view; onCreateView posts it to a Handler so that focus
 * is requested after inflation finishes.
 */
package com.norbetro.discover.fragments;

import android.view.View;

final class FocusRequester implements Runnable {
    private final View view;

    private FocusRequester(final View view) {
        this.view = view;
    }

    public static Runnable focusView(final View view) {
        return new FocusRequester(view);
    }

    public void run () {
        view.requestFocus();
    }
}
