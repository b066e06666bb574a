/*
 * Stateless singleton that pulls the key string out of a PlayerTrackingKey; lookupKey applies it
 * to getPlayerKey's response before the key is cached.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.model.PlayerTrackingKey;

final class TrackingKeyFunction implements f.c.f_2 {
  private TrackingKeyFunction() {
  }

  private static final TrackingKeyFunction INSTANCE = new TrackingKeyFunction();

  public static f.c.f_2 getInstance() {
    return INSTANCE;
  }

  @Override public Object a(Object key) {
    return ((PlayerTrackingKey) key).getKey();
  }
}
