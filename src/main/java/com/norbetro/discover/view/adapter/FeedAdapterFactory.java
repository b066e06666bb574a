/*
 * Builds a FeedAdapter with its no-argument constructor, passes it to the a method of the
 * membersInjector given at construction, and returns it from b; create is a static shortcut for
 * the constructor.
 */
package com.norbetro.discover.view.adapter;

public final class FeedAdapterFactory implements b.a.b_2<FeedAdapter> {
  private final b.b_2<FeedAdapter> membersInjector;

  public FeedAdapterFactory(b.b_2<FeedAdapter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public FeedAdapter b() {
    FeedAdapter instance = new FeedAdapter();
    membersInjector.a(instance);
    return instance;
  }

  public static b.a.b_2<FeedAdapter> create(b.b_2<FeedAdapter> membersInjector) {
    return new FeedAdapterFactory(membersInjector);
  }
}
