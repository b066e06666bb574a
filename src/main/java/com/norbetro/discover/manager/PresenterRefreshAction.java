/*
 * No-argument callback that calls reportSession on its bound AuthManager every time a() runs.
 */
package com.norbetro.discover.manager;

final class PresenterRefreshAction implements f.c.a_2 {
  private final AuthManager presenter;

  private PresenterRefreshAction(AuthManager presenter) {
    this.presenter = presenter;
  }

  public static f.c.a_2 create(AuthManager presenter) {
    return new PresenterRefreshAction(presenter);
  }

  @Override public void a() {
    presenter.reportSession();
  }
}
