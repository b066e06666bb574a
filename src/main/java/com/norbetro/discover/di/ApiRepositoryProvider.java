/*
 * Builds the ApiRequestExecutor for the graph. It resolves a RequestQueue, a SessionManager and a
 * NavigationPresenter from its providers and passes them, in that order, to
 * AppModule.provideApiRepository. The constructor only stores the providers and get invokes them,
 * so nothing downstream is built until the first get call. A null result from the module is
 * rejected with NullPointerException.
 */
package com.norbetro.discover.di;

import com.android.volley.RequestQueue;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.net.request.ApiRequestExecutor;
import com.norbetro.discover.auth.SessionManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApiRepositoryProvider implements Factory<ApiRequestExecutor> {
  private final AppModule module;
  private final Provider<RequestQueue> queueProvider;
  private final Provider<SessionManager> controllerProvider;
  private final Provider<NavigationPresenter> configProvider;

  public ApiRepositoryProvider(
      AppModule module,
      Provider<RequestQueue> queueProvider,
      Provider<SessionManager> controllerProvider,
      Provider<NavigationPresenter> configProvider) {
    assert module != null;
    this.module = module;
    assert queueProvider != null;
    this.queueProvider = queueProvider;
    assert controllerProvider != null;
    this.controllerProvider = controllerProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
  }

  @Override
  public ApiRequestExecutor get() {
    // Java evaluates the arguments left to right, so the queue is resolved before the session
    // manager and the presenter. A failure in an earlier provider stops the later ones from
    // running.
    ApiRequestExecutor provided =
        module.provideApiRepository(queueProvider.get(), controllerProvider.get(), configProvider.get());
    // Converts a null executor into an immediate error, so consumers such as DiscoverApi and
    // TrackingApi never receive a missing executor.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ApiRequestExecutor> create(
      AppModule module,
      Provider<RequestQueue> queueProvider,
      Provider<SessionManager> controllerProvider,
      Provider<NavigationPresenter> configProvider) {
    return new ApiRepositoryProvider(module, queueProvider, controllerProvider, configProvider);
  }
}
