/*
 * Fills a SongListFragment's injected fields. The parent class's injector runs first, then
 * presenter and adapter each receive a new get() from their Provider every time injectMembers is
 * called.
 */
package com.norbetro.discover.fragments;

import com.norbetro.discover.presenter.DiscoverSongsPresenter;
import com.norbetro.discover.util.reactive.ChildAwareFragment;
import com.norbetro.discover.view.adapter.SongListAdapter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SongListFragment_MembersInjector implements MembersInjector<SongListFragment> {
  private final MembersInjector<ChildAwareFragment> supertypeInjector;
  private final Provider<DiscoverSongsPresenter> presenterProvider;
  private final Provider<SongListAdapter> adapterProvider;

  public SongListFragment_MembersInjector(
      MembersInjector<ChildAwareFragment> supertypeInjector,
      Provider<DiscoverSongsPresenter> presenterProvider,
      Provider<SongListAdapter> adapterProvider) {
    // Java assert statements are only checked when assertions are enabled at runtime, so with them
    // off a null provider is stored without complaint.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<SongListFragment> create(
      MembersInjector<ChildAwareFragment> supertypeInjector,
      Provider<DiscoverSongsPresenter> presenterProvider,
      Provider<SongListAdapter> adapterProvider) {
    return new SongListFragment_MembersInjector(
        supertypeInjector, presenterProvider, adapterProvider);
  }

  @Override
  public void injectMembers(SongListFragment instance) {
    // A null instance fails fast with a clear message instead of failing later on a field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The ChildAwareFragment fields are filled before the presenter and adapter.
    supertypeInjector.injectMembers(instance);
    instance.songListPresenter = presenterProvider.get();
    instance.adapter = adapterProvider.get();
  }
}
