/*
 * Captures the tracker, track id, PlaybackData and extras map when trackPlaybackWithMap builds its
 * chain, then on each a(Object) passes them with the key string to startPlayback and returns its
 * result. The extras are null when the chain comes from trackPlayback.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.media.PlaybackData;

import java.util.Map;

final class PlaybackTrackFunction implements f.c.f_2 {
  private final PlaybackTracker tracker;

  private final int trackId;

  private final PlaybackData data;

  private final Map extras;

  private PlaybackTrackFunction(PlaybackTracker tracker, int trackId, PlaybackData data, Map extras) {
    this.tracker = tracker;
    this.trackId = trackId;
    this.data = data;
    this.extras = extras;
  }

  public static f.c.f_2 create(PlaybackTracker tracker, int trackId, PlaybackData data, Map extras) {
    return new PlaybackTrackFunction(tracker, trackId, data, extras);
  }

  @Override public Object a(Object key) {
    return tracker.startPlayback(trackId, data, extras, (String) key);
  }
}
