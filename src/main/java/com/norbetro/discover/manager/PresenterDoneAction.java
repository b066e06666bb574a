/*
 * No-argument callback that invokes reportSession on the AuthManager captured at create(), once
 * for each call of a().
 */
package com.norbetro.discover.manager;

final class PresenterDoneAction implements f.c.a_2 {
  private final AuthManager presenter;

  private PresenterDoneAction(AuthManager presenter) {
    this.presenter = presenter;
  }

  public static f.c.a_2 create(AuthManager presenter) {
    return new PresenterDoneAction(presenter);
  }

  @Override public void a() {
    presenter.reportSession();
  }
}
