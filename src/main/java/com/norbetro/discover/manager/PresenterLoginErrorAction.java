/*
 * Behaves the same as PresenterErrorAction: the incoming object is cast to Throwable and handed to
 * clearSessionOnError on the AuthManager bound at create().
 */
package com.norbetro.discover.manager;

final class PresenterLoginErrorAction implements f.c.b_2 {
  private final AuthManager presenter;

  private PresenterLoginErrorAction(AuthManager presenter) {
    this.presenter = presenter;
  }

  public static f.c.b_2 create(AuthManager presenter) {
    return new PresenterLoginErrorAction(presenter);
  }

  @Override public void call(Object throwable) {
    presenter.clearSessionOnError((Throwable) throwable);
  }
}
