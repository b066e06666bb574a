/*
 * Builds a new SongListAdapter on each get() call and runs the supplied members injector on it
 * before returning, so injected fields are set before any caller uses the adapter.
 */
package com.norbetro.discover.view.adapter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SongListAdapterFactory implements Factory<SongListAdapter> {
  private final MembersInjector<SongListAdapter> provider;

  public SongListAdapterFactory(MembersInjector<SongListAdapter> provider) {  
    // Checked only when the JVM runs with assertions enabled.
    assert provider != null;
    this.provider = provider;
  }

  public static Factory<SongListAdapter> create(MembersInjector<SongListAdapter> provider) {    
    return new SongListAdapterFactory(provider);
  }

  @Override
  public SongListAdapter get() {    
    SongListAdapter adapter = new SongListAdapter();
    provider.injectMembers(adapter);
    return adapter;
  }
}
