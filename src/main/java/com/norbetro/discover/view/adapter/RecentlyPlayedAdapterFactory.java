/*
 * Builds a RecentlyPlayedAdapter with its no-argument constructor, passes it to the a method of
 * the membersInjector given to the constructor, and returns it from b; create only wraps that
 * constructor, and the assert is checked only when assertions are enabled.
 */
package com.norbetro.discover.view.adapter;

public final class RecentlyPlayedAdapterFactory implements b.a.b_2<RecentlyPlayedAdapter> {
  private final b.b_2<RecentlyPlayedAdapter> membersInjector;

  public RecentlyPlayedAdapterFactory(b.b_2<RecentlyPlayedAdapter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public RecentlyPlayedAdapter b() {
    RecentlyPlayedAdapter instance = new RecentlyPlayedAdapter();
    membersInjector.a(instance);
    return instance;
  }

  public static b.a.b_2<RecentlyPlayedAdapter> create(
      b.b_2<RecentlyPlayedAdapter> membersInjector) {
    return new RecentlyPlayedAdapterFactory(membersInjector);
  }
}
