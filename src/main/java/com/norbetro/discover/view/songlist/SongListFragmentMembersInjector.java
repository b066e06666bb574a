/*
 * Fills the injectable fields of a SongListFragment: first those of ChildAwareFragment through the
 * base injector, then presenter and adapter from their providers. It writes the package-private
 * fields directly, so it lives in the fragment's package.
 */
package com.norbetro.discover.view.songlist;

import com.norbetro.discover.presenter.FeedPresenter;
import com.norbetro.discover.util.reactive.ChildAwareFragment;
import com.norbetro.discover.view.adapter.PlaylistAdapter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SongListFragmentMembersInjector implements MembersInjector<SongListFragment> {
  private final MembersInjector<ChildAwareFragment> baseInjector;
  private final Provider<FeedPresenter> presenterProvider;
  private final Provider<PlaylistAdapter> adapterProvider;

  public SongListFragmentMembersInjector(MembersInjector<ChildAwareFragment> baseInjector, Provider<FeedPresenter> presenterProvider, Provider<PlaylistAdapter> adapterProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null argument surfaces
    // later, in injectMembers.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<SongListFragment> create(MembersInjector<ChildAwareFragment> baseInjector, Provider<FeedPresenter> presenterProvider, Provider<PlaylistAdapter> adapterProvider) {    
    return new SongListFragmentMembersInjector(baseInjector, presenterProvider, adapterProvider);
  }

  @Override
  public void injectMembers(SongListFragment instance) {    
    // A null fragment fails at once with a NullPointerException instead of a partial injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // Each injection asks the providers again, so whether fragments share a presenter or adapter
    // depends on how those providers are bound.
    instance.presenter = presenterProvider.get();
    instance.adapter = adapterProvider.get();
  }
}
