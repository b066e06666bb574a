/*
 * Builds a new PlaylistAdapter on each get() call and runs the supplied members injector on it
 * before returning it, so injected fields are set before any caller sees the adapter.
 */
package com.norbetro.discover.view.adapter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class PlaylistAdapterFactory implements Factory<PlaylistAdapter> {
  private final MembersInjector<PlaylistAdapter> provider;

  public PlaylistAdapterFactory(MembersInjector<PlaylistAdapter> provider) {  
    // Checked only when the JVM runs with assertions enabled.
    assert provider != null;
    this.provider = provider;
  }

  public static Factory<PlaylistAdapter> create(MembersInjector<PlaylistAdapter> provider) {    
    return new PlaylistAdapterFactory(provider);
  }

  @Override
  public PlaylistAdapter get() {    
    PlaylistAdapter adapter = new PlaylistAdapter();
    provider.injectMembers(adapter);
    return adapter;
  }
}
