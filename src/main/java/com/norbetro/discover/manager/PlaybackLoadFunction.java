/*
 * Binds a PlaybackTracker and a track id so that checkAccess can turn the looked-up key string
 * into the fetchKey request for that track, returning fetchKey's result.
 */
package com.norbetro.discover.manager;

final class PlaybackLoadFunction implements f.c.f_2 {
  private final PlaybackTracker tracker;

  private final int trackId;

  private PlaybackLoadFunction(PlaybackTracker tracker, int trackId) {
    this.tracker = tracker;
    this.trackId = trackId;
  }

  public static f.c.f_2 create(PlaybackTracker tracker, int trackId) {
    return new PlaybackLoadFunction(tracker, trackId);
  }

  @Override public Object a(Object key) {
    return tracker.fetchKey(trackId, (String) key);
  }
}
