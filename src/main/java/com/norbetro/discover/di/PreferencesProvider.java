/*
 * Supplies the SharedPreferences used by both the unique-id store and the token store. On each get
 * it resolves the Context and asks AppModule.providePreferences, which opens the private
 * PREF_UNIQUE_ID file. A null result is rejected with NullPointerException.
 */
package com.norbetro.discover.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PreferencesProvider implements Factory<SharedPreferences> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public PreferencesProvider(AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    SharedPreferences provided = module.providePreferences(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SharedPreferences> create(
      AppModule module, Provider<Context> contextProvider) {
    return new PreferencesProvider(module, contextProvider);
  }
}
