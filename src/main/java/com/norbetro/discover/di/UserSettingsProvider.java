/*
 * Supplies TokenStore by resolving SharedPreferences and handing them to
 * AppModule.provideUserStore. The preferences are the same private PREF_UNIQUE_ID file that
 * UniqueIdStore wraps. A null result is turned into a NullPointerException at injection time.
 */
package com.norbetro.discover.di;

import android.content.SharedPreferences;

import com.norbetro.discover.auth.TokenStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserSettingsProvider implements Factory<TokenStore> {
  private final AppModule module;
  private final Provider<SharedPreferences> preferencesProvider;

  public UserSettingsProvider(
      AppModule module, Provider<SharedPreferences> preferencesProvider) {
    assert module != null;
    this.module = module;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TokenStore get() {
    TokenStore provided = module.provideUserStore(preferencesProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TokenStore> create(
      AppModule module, Provider<SharedPreferences> preferencesProvider) {
    return new UserSettingsProvider(module, preferencesProvider);
  }
}
