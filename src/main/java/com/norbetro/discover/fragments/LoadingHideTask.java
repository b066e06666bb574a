/*
 * Wraps a PlaylistListFragment in a Runnable whose run hides that fragment's loading overlay, so
 * the hide can be posted to a Handler and run later.
 */
package com.norbetro.discover.fragments;

final class LoadingHideTask implements Runnable {

    private final PlaylistListFragment fragment;

    private LoadingHideTask(PlaylistListFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(PlaylistListFragment fragment) {
        return new LoadingHideTask(fragment);
    }

    @Override
    public void run() {
        fragment.hideLoading();
    }
}
