/*
 * No-argument callback bound to one AuthManager that calls reportSession each time it runs;
 * PresenterDoneAction and PresenterRefreshAction do exactly the same.
 */
package com.norbetro.discover.manager;

final class PresenterCompleteAction implements f.c.a_2 {
  private final AuthManager presenter;

  private PresenterCompleteAction(AuthManager presenter) {
    this.presenter = presenter;
  }

  public static f.c.a_2 create(AuthManager presenter) {
    return new PresenterCompleteAction(presenter);
  }

  @Override public void a() {
    presenter.reportSession();
  }
}
