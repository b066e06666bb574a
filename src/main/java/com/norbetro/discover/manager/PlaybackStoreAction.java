/*
 * Binds a PlaybackTracker and a track id; lookupKey attaches it after a fresh key request, so each
 * delivered key string is stored through cacheKey under that id.
 */
package com.norbetro.discover.manager;

final class PlaybackStoreAction implements f.c.b_2 {
  private final PlaybackTracker tracker;

  private final int trackId;

  private PlaybackStoreAction(PlaybackTracker tracker, int trackId) {
    this.tracker = tracker;
    this.trackId = trackId;
  }

  public static f.c.b_2 create(PlaybackTracker tracker, int trackId) {
    return new PlaybackStoreAction(tracker, trackId);
  }

  @Override public void call(Object key) {
    tracker.cacheKey(trackId, (String) key);
  }
}
