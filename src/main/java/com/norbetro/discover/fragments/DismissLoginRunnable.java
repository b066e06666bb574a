/*
 * Runnable that LoginFragment2.showLoggedIn posts with a 1500 ms delay; when it runs, it calls the
 * fragment's dismissAfterDelay.
 */
package com.norbetro.discover.fragments;

final class DismissLoginRunnable implements Runnable {
    private final LoginFragment2 fragment;

    private DismissLoginRunnable(LoginFragment2 fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(LoginFragment2 fragment) {
        return new DismissLoginRunnable(fragment);
    }

    public void run() {
        fragment.dismissAfterDelay();
    }
}
