/*
 * Factory that builds a new SongLoader on every b() call, handing it the DiscoverApi returned by
 * b() on the wrapped source; create() only forwards to the constructor.
 */
package com.norbetro.discover.manager;

public final class DiscoverRemoteSourceProvider implements b.a.b_2<SongLoader> {
  private final javax.a.a_2<com.norbetro.discover.api2.DiscoverApi> remoteSourceProvider;

  public DiscoverRemoteSourceProvider(javax.a.a_2<com.norbetro.discover.api2.DiscoverApi> remoteSourceProvider) {
    // This null check runs only when assertions are enabled, so with them off a null source fails
    // later, at b().
    assert remoteSourceProvider != null;
    this.remoteSourceProvider = remoteSourceProvider;
  }

  public static b.a.b_2<SongLoader> create(javax.a.a_2<com.norbetro.discover.api2.DiscoverApi> remoteSourceProvider) {
    return new DiscoverRemoteSourceProvider(remoteSourceProvider);
  }

  @Override public SongLoader b() {
    return new SongLoader(remoteSourceProvider.b());
  }
}
