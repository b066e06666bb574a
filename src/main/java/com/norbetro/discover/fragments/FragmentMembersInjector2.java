/*
 * Performs Dagger member injection for SearchArtistsFragment. After the ChildAwareFragment
 * supertype injector runs, it assigns the searchPresenter field from a NowPlayingPresenter
 * provider and the searchApi field from a DiscoverApi provider. Both fields must be reachable from
 * this package for the direct assignments to compile.
 */
package com.norbetro.discover.fragments;

import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.presenter.NowPlayingPresenter;
import com.norbetro.discover.util.reactive.ChildAwareFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentMembersInjector2 implements MembersInjector<SearchArtistsFragment> {
  private final MembersInjector<ChildAwareFragment> supertypeInjector;
  private final Provider<NowPlayingPresenter> searchPresenterProvider;
  private final Provider<DiscoverApi> searchApiProvider;

  public FragmentMembersInjector2(
      MembersInjector<ChildAwareFragment> supertypeInjector,
      Provider<NowPlayingPresenter> searchPresenterProvider,
      Provider<DiscoverApi> searchApiProvider) {
    // These asserts check anything only when the JVM runs with assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert searchPresenterProvider != null;
    this.searchPresenterProvider = searchPresenterProvider;
    assert searchApiProvider != null;
    this.searchApiProvider = searchApiProvider;
  }

  public static MembersInjector<SearchArtistsFragment> create(
      MembersInjector<ChildAwareFragment> supertypeInjector,
      Provider<NowPlayingPresenter> searchPresenterProvider,
      Provider<DiscoverApi> searchApiProvider) {
    return new FragmentMembersInjector2(supertypeInjector, searchPresenterProvider, searchApiProvider);
  }

  @Override
  public void injectMembers(SearchArtistsFragment instance) {
    // A null instance is rejected with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.searchPresenter = searchPresenterProvider.get();
    instance.searchApi = searchApiProvider.get();
  }

}
