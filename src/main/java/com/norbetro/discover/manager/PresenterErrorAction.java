/*
 * Error callback that casts the delivered object to Throwable and passes it to clearSessionOnError
 * on the captured AuthManager.
 */
package com.norbetro.discover.manager;

final class PresenterErrorAction implements f.c.b_2 {
  private final AuthManager presenter;

  private PresenterErrorAction(AuthManager presenter) {
    this.presenter = presenter;
  }

  public static f.c.b_2 create(AuthManager presenter) {
    return new PresenterErrorAction(presenter);
  }

  @Override public void call(Object throwable) {
    presenter.clearSessionOnError((Throwable) throwable);
  }
}
