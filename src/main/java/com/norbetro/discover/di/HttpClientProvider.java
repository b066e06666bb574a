/*
 * Factory for the OkHttpClient. On each get it resolves a Context, the UniqueIdStore, a
 * SessionManager and a Gson, in that order. It passes them to AppModule.provideHttpClient, which
 * builds the user agent and the interceptor chain. The constructor only stores the providers, so
 * the preferences and session objects behind them are not touched until get runs.
 */
package com.norbetro.discover.di;

import android.content.Context;

import com.google.gson.Gson;
import com.norbetro.discover.identity.UniqueIdStore;
import com.norbetro.discover.auth.SessionManager;

import dagger.internal.Factory;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpClientProvider implements Factory<OkHttpClient> {
  private final AppModule module;
  private final Provider<Context> contextProvider;
  private final Provider<UniqueIdStore> settingsProvider;
  private final Provider<SessionManager> userManagerProvider;
  private final Provider<Gson> gsonProvider;

  public HttpClientProvider(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<UniqueIdStore> settingsProvider,
      Provider<SessionManager> userManagerProvider,
      Provider<Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments are resolved left to right. The context comes first, then the unique-id store,
    // which reads the shared preferences, then the session manager and Gson.
    OkHttpClient provided =
        module.provideHttpClient(
            contextProvider.get(),
            settingsProvider.get(),
            userManagerProvider.get(),
            gsonProvider.get());
    // A null client is rejected here, so the Volley stack built in provideHttpQueue around this
    // client never receives null from this factory.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<UniqueIdStore> settingsProvider,
      Provider<SessionManager> userManagerProvider,
      Provider<Gson> gsonProvider) {
    return new HttpClientProvider(
        module, contextProvider, settingsProvider, userManagerProvider, gsonProvider);
  }
}
