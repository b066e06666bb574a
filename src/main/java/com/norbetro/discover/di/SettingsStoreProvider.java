/*
 * Supplies UniqueIdStore by resolving SharedPreferences and passing them to
 * AppModule.provideSettingsStore. The store wraps the same PREF_UNIQUE_ID preferences used for
 * TokenStore. Its unique id later becomes the player key header value in provideHttpClient. A null
 * result is rejected.
 */
package com.norbetro.discover.di;

import android.content.SharedPreferences;

import com.norbetro.discover.identity.UniqueIdStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingsStoreProvider implements Factory<UniqueIdStore> {
  private final AppModule module;
  private final Provider<SharedPreferences> preferencesProvider;

  public SettingsStoreProvider(
      AppModule module, Provider<SharedPreferences> preferencesProvider) {
    assert module != null;
    this.module = module;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public UniqueIdStore get() {
    UniqueIdStore provided = module.provideSettingsStore(preferencesProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UniqueIdStore> create(
      AppModule module, Provider<SharedPreferences> preferencesProvider) {
    return new SettingsStoreProvider(module, preferencesProvider);
  }
}
