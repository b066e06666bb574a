/*
 * Adapts AppModule.provideApiClient to Dagger's Factory interface so the graph can build a
 * DiscoverApi on demand. The constructor only stores its providers. Each get call resolves an
 * ApiRequestExecutor and a Gson from them and hands both to the module. The factory keeps no
 * instance, so every get call asks the module again, and the module constructs a new DiscoverApi
 * each time.
 */
package com.norbetro.discover.di;

import com.google.gson.Gson;
import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.net.request.ApiRequestExecutor;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApiClientProvider implements Factory<DiscoverApi> {
  private final AppModule module;
  private final Provider<ApiRequestExecutor> apiRepositoryProvider;
  private final Provider<Gson> gsonProvider;

  public ApiClientProvider(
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
  public DiscoverApi get() {
    DiscoverApi provided =
        module.provideApiClient(apiRepositoryProvider.get(), gsonProvider.get());
    // The module method is treated as non-nullable, so a null return fails here at injection time
    // rather than at the first use of the API.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DiscoverApi> create(
      AppModule module,
      Provider<ApiRequestExecutor> apiRepositoryProvider,
      Provider<Gson> gsonProvider) {
    return new ApiClientProvider(module, apiRepositoryProvider, gsonProvider);
  }
}
