/*
 * Stateless singleton that reads getProgressSuccess from a PlayerTrackingStatus; startPlayback
 * maps the trackPlaybackProgress response through it to produce its result.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.model.PlayerTrackingStatus;

final class ProgressSuccessFunction implements f.c.f_2 {
  private ProgressSuccessFunction() {
  }

  private static final ProgressSuccessFunction INSTANCE = new ProgressSuccessFunction();

  public static f.c.f_2 getInstance() {
    return INSTANCE;
  }

  @Override public Object a(Object status) {
    return ((PlayerTrackingStatus) status).getProgressSuccess();
  }
}
