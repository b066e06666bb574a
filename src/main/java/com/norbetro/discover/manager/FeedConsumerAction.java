/*
 * Adapter that forwards each call(Object) to LoginKeyCache.waitForPendingFetch after casting the
 * argument to f.f_2, so an argument of any other type throws ClassCastException.
 */
package com.norbetro.discover.manager;

final class FeedConsumerAction implements f.b_2.a_2 {
  private final AuthManager.LoginKeyCache listener;

  private FeedConsumerAction(AuthManager.LoginKeyCache listener) {
    this.listener = listener;
  }

  public static f.b_2.a_2 create(AuthManager.LoginKeyCache listener) {
    return new FeedConsumerAction(listener);
  }

  @Override public void call(Object subscriber) {
    listener.waitForPendingFetch((f.f_2) subscriber);
  }
}
