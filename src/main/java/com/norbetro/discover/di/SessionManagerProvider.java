/*
 * Builds PlaybackTracker by resolving a TrackingApi and passing it to
 * AppModule.provideSessionManager. Getting a tracker therefore also builds the TrackingApi with
 * its beacon and API URLs, executor and Gson. A null result is rejected with NullPointerException.
 */
package com.norbetro.discover.di;

import com.norbetro.discover.manager.PlaybackTracker;
import com.norbetro.discover.api2.TrackingApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionManagerProvider implements Factory<PlaybackTracker> {
  private final AppModule module;
  private final Provider<TrackingApi> apiSessionProvider;

  public SessionManagerProvider(AppModule module, Provider<TrackingApi> apiSessionProvider) {
    assert module != null;
    this.module = module;
    assert apiSessionProvider != null;
    this.apiSessionProvider = apiSessionProvider;
  }

  @Override
  public PlaybackTracker get() {
    PlaybackTracker provided = module.provideSessionManager(apiSessionProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PlaybackTracker> create(
      AppModule module, Provider<TrackingApi> apiSessionProvider) {
    return new SessionManagerProvider(module, apiSessionProvider);
  }
}
