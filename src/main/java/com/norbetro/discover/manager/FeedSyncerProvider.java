/*
 * Factory producing a fresh FeedSyncer on every b() call from the DiscoverApi that b() on the
 * wrapped source returns; its null assertion fires only when assertions are enabled.
 */
package com.norbetro.discover.manager;

public final class FeedSyncerProvider implements b.a.b_2<FeedSyncer> {
  private final javax.a.a_2<com.norbetro.discover.api2.DiscoverApi> remoteSourceProvider;

  public FeedSyncerProvider(javax.a.a_2<com.norbetro.discover.api2.DiscoverApi> remoteSourceProvider) {
    assert remoteSourceProvider != null;
    this.remoteSourceProvider = remoteSourceProvider;
  }

  public static b.a.b_2<FeedSyncer> create(javax.a.a_2<com.norbetro.discover.api2.DiscoverApi> remoteSourceProvider) {
    return new FeedSyncerProvider(remoteSourceProvider);
  }

  @Override public FeedSyncer b() {
    return new FeedSyncer(remoteSourceProvider.b());
  }
}
