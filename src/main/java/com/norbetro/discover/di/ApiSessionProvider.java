/*
 * Factory for TrackingApi. On each get it resolves an ApiRequestExecutor and a Gson and passes
 * them to AppModule.provideApiSession. That method adds the beacon and API base URLs itself.
 * Nothing is cached here, so each get call yields a new TrackingApi from the module. A null result
 * is turned into a NullPointerException.
 */
package com.norbetro.discover.di;

import com.google.gson.Gson;
import com.norbetro.discover.api2.TrackingApi;
import com.norbetro.discover.net.request.ApiRequestExecutor;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApiSessionProvider implements Factory<TrackingApi> {
  private final AppModule module;
  private final Provider<ApiRequestExecutor> apiRepositoryProvider;
  private final Provider<Gson> gsonProvider;

  public ApiSessionProvider(
      AppModule module,
      Provider<ApiRequestExecutor> apiRepositoryProvider,
      Provider<Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert apiRepositoryProvider != null;
    this.apiRepositoryProvider = apiRepositoryProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public TrackingApi get() {
    // Shares its executor and Gson dependency types with ApiClientProvider, so both API clients
    // are configured through the same request path.
    TrackingApi provided =
        module.provideApiSession(apiRepositoryProvider.get(), gsonProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TrackingApi> create(
      AppModule module,
      Provider<ApiRequestExecutor> apiRepositoryProvider,
      Provider<Gson> gsonProvider) {
    return new ApiSessionProvider(module, apiRepositoryProvider, gsonProvider);
  }
}
