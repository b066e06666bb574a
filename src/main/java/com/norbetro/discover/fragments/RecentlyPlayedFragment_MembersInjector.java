/*
 * Fills a RecentlyPlayedFragment's injected fields. The parent class's injector runs first, then
 * adapter and presenter each receive a new get() from their Provider every time injectMembers is
 * called.
 */
package com.norbetro.discover.fragments;

import com.norbetro.discover.presenter.ListenedSongsPresenter;
import com.norbetro.discover.util.reactive.ChildAwareFragment;
import com.norbetro.discover.view.adapter.RecentlyPlayedAdapter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RecentlyPlayedFragment_MembersInjector
    implements MembersInjector<RecentlyPlayedFragment> {
  private final MembersInjector<ChildAwareFragment> supertypeInjector;
  private final Provider<RecentlyPlayedAdapter> adapterProvider;
  private final Provider<ListenedSongsPresenter> presenterProvider;

  public RecentlyPlayedFragment_MembersInjector(
      MembersInjector<ChildAwareFragment> supertypeInjector,
      Provider<RecentlyPlayedAdapter> adapterProvider,
      Provider<ListenedSongsPresenter> presenterProvider) {
    // Java assert statements are only checked when assertions are enabled at runtime, so with them
    // off a null provider is stored without complaint.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RecentlyPlayedFragment> create(
      MembersInjector<ChildAwareFragment> supertypeInjector,
      Provider<RecentlyPlayedAdapter> adapterProvider,
      Provider<ListenedSongsPresenter> presenterProvider) {
    return new RecentlyPlayedFragment_MembersInjector(
        supertypeInjector, adapterProvider, presenterProvider);
  }

  @Override
  public void injectMembers(RecentlyPlayedFragment instance) {
    // A null instance fails fast with a clear message instead of failing later on a field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The ChildAwareFragment fields are filled before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.adapter = adapterProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
