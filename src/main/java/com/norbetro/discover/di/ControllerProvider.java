/*
 * Factory for AuthManager. On each get it resolves a SessionManager, a DiscoverApi and a
 * PlaylistProvider, in that order, and passes them to AppModule.provideController. Resolving the
 * PlaylistProvider builds its own DiscoverApi and SongListRepository through its provider, so one
 * get call can touch much of the graph. No instance is kept between calls.
 */
package com.norbetro.discover.di;

import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.manager.AuthManager;
import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.auth.SessionManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ControllerProvider implements Factory<AuthManager> {
  private final AppModule module;
  private final Provider<SessionManager> userManagerProvider;
  private final Provider<DiscoverApi> apiClientProvider;
  private final Provider<PlaylistProvider> apiControllerProvider;

  public ControllerProvider(
      AppModule module,
      Provider<SessionManager> userManagerProvider,
      Provider<DiscoverApi> apiClientProvider,
      Provider<PlaylistProvider> apiControllerProvider) {
    assert module != null;
    this.module = module;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert apiControllerProvider != null;
    this.apiControllerProvider = apiControllerProvider;
  }

  @Override
  public AuthManager get() {
    // The argument order must match provideController's parameter order. All three dependency
    // types differ, so a swap would not compile rather than silently miswire.
    AuthManager provided =
        module.provideController(
            userManagerProvider.get(), apiClientProvider.get(), apiControllerProvider.get());
    // A null from the module surfaces here as NullPointerException instead of leaking into
    // PlaylistManager, which receives AuthManager through MediaPlayerProvider.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AuthManager> create(
      AppModule module,
      Provider<SessionManager> userManagerProvider,
      Provider<DiscoverApi> apiClientProvider,
      Provider<PlaylistProvider> apiControllerProvider) {
    return new ControllerProvider(
        module, userManagerProvider, apiClientProvider, apiControllerProvider);
  }
}
