/*
 * Mapping function that casts its input to Login and returns what loginWithFacebook on the bound
 * AuthManager produces; an input that is not a Login throws ClassCastException.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.model.Login;

final class PresenterLoginMapper implements f.c.f_2 {
  private final AuthManager presenter;

  private PresenterLoginMapper(AuthManager presenter) {
    this.presenter = presenter;
  }

  public static f.c.f_2 create(AuthManager presenter) {
    return new PresenterLoginMapper(presenter);
  }

  @Override public Object a(Object login) {
    return presenter.loginWithFacebook((Login) login);
  }
}
