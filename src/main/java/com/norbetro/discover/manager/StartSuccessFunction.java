/*
 * Stateless singleton that casts its input to PlayerTrackingStatus and returns getStartSuccess;
 * fetchKey maps the trackPlayerStart response through it.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.model.PlayerTrackingStatus;

final class StartSuccessFunction implements f.c.f_2 {
  private StartSuccessFunction() {
  }

  private static final StartSuccessFunction INSTANCE = new StartSuccessFunction();

  public static f.c.f_2 getInstance() {
    return INSTANCE;
  }

  @Override public Object a(Object status) {
    return ((PlayerTrackingStatus) status).getStartSuccess();
  }
}
