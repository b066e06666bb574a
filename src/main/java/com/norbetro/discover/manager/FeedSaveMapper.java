/*
 * Binds a LoginKeyCache to a Uri, AuthorizationToken and User at create() time, then on each
 * a(Object) call hands all four plus the incoming value to resolveWithContext and returns its
 * result unchanged.
 */
package com.norbetro.discover.manager;

import android.net.Uri;

import com.norbetro.discover.api.model.User;
import com.norbetro.discover.auth.AuthorizationToken;

final class FeedSaveMapper implements f.c.f_2 {
  private final AuthManager.LoginKeyCache listener;

  private final Uri uri;

  private final AuthorizationToken store;

  private final User user;

  private FeedSaveMapper(AuthManager.LoginKeyCache listener, Uri uri, AuthorizationToken store, User user) {
    this.listener = listener;
    this.uri = uri;
    this.store = store;
    this.user = user;
  }

  public static f.c.f_2 create(AuthManager.LoginKeyCache listener, Uri uri, AuthorizationToken store, User user) {
    return new FeedSaveMapper(listener, uri, store, user);
  }

  @Override public Object a(Object detail) {
    return listener.resolveWithContext(uri, store, user, detail);
  }
}
