/*
 * Runnable bound to one SongListFragment that calls hideLoading when run; playEntry posts it after
 * a 250 ms delay.
 */
package com.norbetro.discover.fragments;

final class SongListFragment_ShowRunnable implements Runnable {
  private final SongListFragment fragment;

  private SongListFragment_ShowRunnable(SongListFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(SongListFragment fragment) {
    return new SongListFragment_ShowRunnable(fragment);
  }

  @Override
  public void run() {
     fragment.hideLoading();
  }
}
