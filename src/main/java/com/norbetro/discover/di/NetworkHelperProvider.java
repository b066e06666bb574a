/*
 * Supplies EnvironmentConfig by resolving a DiscoverApi on each get and passing it to
 * AppModule.provideNetworkHelper. Getting one therefore also builds the executor and HTTP client
 * chain behind DiscoverApi. A null result is rejected with NullPointerException.
 */
package com.norbetro.discover.di;

import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.util.EnvironmentConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NetworkHelperProvider implements Factory<EnvironmentConfig> {
  private final AppModule module;
  private final Provider<DiscoverApi> apiClientProvider;

  public NetworkHelperProvider(AppModule module, Provider<DiscoverApi> apiClientProvider) {
    assert module != null;
    this.module = module;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public EnvironmentConfig get() {
    EnvironmentConfig provided = module.provideNetworkHelper(apiClientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EnvironmentConfig> create(
      AppModule module, Provider<DiscoverApi> apiClientProvider) {
    return new NetworkHelperProvider(module, apiClientProvider);
  }
}
