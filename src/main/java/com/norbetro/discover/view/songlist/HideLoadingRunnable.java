/*
 * Wraps a call to hideLoadingView in a Runnable so SongListFragment can post it to a Handler; the
 * fragment stays referenced until the runnable runs.
 */
package com.norbetro.discover.view.songlist;

final class HideLoadingRunnable implements Runnable {
    private final SongListFragment fragment;

    private HideLoadingRunnable(SongListFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(SongListFragment fragment) {
        return new HideLoadingRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.hideLoadingView();
    }
}
