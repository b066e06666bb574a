/*
 * Factory for PlaylistProvider. On each get it resolves a DiscoverApi and a SongListRepository and
 * passes them to AppModule.providePlaylistProvider. Both ControllerProvider and
 * MediaPlayerProvider call into a provider of this type, so this factory sits on several paths of
 * the graph. A null result is rejected.
 */
package com.norbetro.discover.di;

import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.manager.SongListRepository;
import com.norbetro.discover.api2.DiscoverApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RepositoryProvider implements Factory<PlaylistProvider> {
  private final AppModule module;
  private final Provider<DiscoverApi> apiClientProvider;
  private final Provider<SongListRepository> apiSettingsProvider;

  public RepositoryProvider(
      AppModule module,
      Provider<DiscoverApi> apiClientProvider,
      Provider<SongListRepository> apiSettingsProvider) {
    assert module != null;
    this.module = module;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert apiSettingsProvider != null;
    this.apiSettingsProvider = apiSettingsProvider;
  }

  @Override
  public PlaylistProvider get() {
    PlaylistProvider provided =
        module.providePlaylistProvider(apiClientProvider.get(), apiSettingsProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PlaylistProvider> create(
      AppModule module,
      Provider<DiscoverApi> apiClientProvider,
      Provider<SongListRepository> apiSettingsProvider) {
    return new RepositoryProvider(module, apiClientProvider, apiSettingsProvider);
  }
}
