/*
 * Mapping function rather than a callback with no result: it casts its input to Login, passes it
 * to loginWithGoogle on the bound AuthManager and returns that result.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.model.Login;

final class PresenterLoginResultAction implements f.c.f_2 {
  private final AuthManager presenter;

  private PresenterLoginResultAction(AuthManager presenter) {
    this.presenter = presenter;
  }

  public static f.c.f_2 create(AuthManager presenter) {
    return new PresenterLoginResultAction(presenter);
  }

  @Override public Object a(Object login) {
    return presenter.loginWithGoogle((Login) login);
  }
}
