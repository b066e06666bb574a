/*
 * Factory for PlaylistManager. On each get it resolves a PlaylistProvider and then an AuthManager
 * and passes them to AppModule.provideMediaPlayer. The AuthManager's own factory also asks for a
 * PlaylistProvider, so a single get reaches the playlist provider twice. No instance is cached
 * between calls.
 */
package com.norbetro.discover.di;

import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.manager.AuthManager;
import com.norbetro.discover.media.PlaylistManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MediaPlayerProvider implements Factory<PlaylistManager> {
  private final AppModule module;
  private final Provider<PlaylistProvider> apiControllerProvider;
  private final Provider<AuthManager> controllerProvider;

  public MediaPlayerProvider(
      AppModule module,
      Provider<PlaylistProvider> apiControllerProvider,
      Provider<AuthManager> controllerProvider) {
    assert module != null;
    this.module = module;
    assert apiControllerProvider != null;
    this.apiControllerProvider = apiControllerProvider;
    assert controllerProvider != null;
    this.controllerProvider = controllerProvider;
  }

  @Override
  public PlaylistManager get() {
    PlaylistManager provided =
        module.provideMediaPlayer(apiControllerProvider.get(), controllerProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PlaylistManager> create(
      AppModule module,
      Provider<PlaylistProvider> apiControllerProvider,
      Provider<AuthManager> controllerProvider) {
    return new MediaPlayerProvider(module, apiControllerProvider, controllerProvider);
  }
}
