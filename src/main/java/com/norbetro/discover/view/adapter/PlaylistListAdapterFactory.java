/*
 * Builds a PlaylistListAdapter with its no-argument constructor, hands it to the a method of the
 * stored membersInjector, and returns it from b; create just wraps the constructor, and the assert
 * runs only with assertions enabled.
 */
package com.norbetro.discover.view.adapter;

public final class PlaylistListAdapterFactory implements b.a.b_2<PlaylistListAdapter> {
  private final b.b_2<PlaylistListAdapter> membersInjector;

  public PlaylistListAdapterFactory(b.b_2<PlaylistListAdapter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public PlaylistListAdapter b() {
    PlaylistListAdapter instance = new PlaylistListAdapter();
    membersInjector.a(instance);
    return instance;
  }

  public static b.a.b_2<PlaylistListAdapter> create(b.b_2<PlaylistListAdapter> membersInjector) {
    return new PlaylistListAdapterFactory(membersInjector);
  }
}
