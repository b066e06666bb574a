/*
 * Supplies NavigationPresenter instances from AppModule.provideAppConfig, which takes no
 * dependencies. Each get call constructs a new presenter, and a null result is rejected with
 * NullPointerException.
 */
package com.norbetro.discover.di;

import com.norbetro.discover.navigation.NavigationPresenter;

import dagger.internal.Factory;

public final class AppConfigProvider implements Factory<NavigationPresenter> {
  private final AppModule module;

  public AppConfigProvider(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NavigationPresenter get() {
    NavigationPresenter provided = module.provideAppConfig();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NavigationPresenter> create(AppModule module) {
    return new AppConfigProvider(module);
  }
}
