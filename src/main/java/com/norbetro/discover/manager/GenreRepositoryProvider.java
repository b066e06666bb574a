/*
 * Factory that builds a new GenreRepository on every b() call, taking a DiscoverApi and a
 * SharedPreferences from its two wrapped sources at that moment.
 */
package com.norbetro.discover.manager;

import android.content.SharedPreferences;

public final class GenreRepositoryProvider implements b.a.b_2<GenreRepository> {
  private final javax.a.a_2<com.norbetro.discover.api2.DiscoverApi> apiServiceProvider;

  private final javax.a.a_2<SharedPreferences> prefsProvider;

  public GenreRepositoryProvider(javax.a.a_2<com.norbetro.discover.api2.DiscoverApi> apiServiceProvider, javax.a.a_2<SharedPreferences> prefsProvider) {
    // Both assertions run only when the JVM has assertions enabled; with them off, a null source
    // is stored and fails at the first b().
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  public static b.a.b_2<GenreRepository> create(javax.a.a_2<com.norbetro.discover.api2.DiscoverApi> apiServiceProvider, javax.a.a_2<SharedPreferences> prefsProvider) {
    return new GenreRepositoryProvider(apiServiceProvider, prefsProvider);
  }

  @Override public GenreRepository b() {
    return new GenreRepository(apiServiceProvider.b(), prefsProvider.b());
  }
}
