/*
 * Fills the package-private presenter and adapter fields of a DiscoverFeedFragment from Dagger
 * providers. It first runs the injector for the ChildAwareFragment supertype, so inherited members
 * are set before the fragment's own. The static create method does the same as the constructor.
 */
package com.norbetro.discover.fragments;

import com.norbetro.discover.presenter.DiscoverPresenter;
import com.norbetro.discover.util.reactive.ChildAwareFragment;
import com.norbetro.discover.view.adapter.FeedAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscoverFeedFragmentInjector implements MembersInjector<DiscoverFeedFragment> {
  private final MembersInjector<ChildAwareFragment> supertypeInjector;
  private final Provider<DiscoverPresenter> presenterProvider;
  private final Provider<FeedAdapter> adapterProvider;

  public DiscoverFeedFragmentInjector(
      MembersInjector<ChildAwareFragment> supertypeInjector,
      Provider<DiscoverPresenter> presenterProvider,
      Provider<FeedAdapter> adapterProvider) {
    // These null checks run only when assertions are enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<DiscoverFeedFragment> create(
      MembersInjector<ChildAwareFragment> supertypeInjector,
      Provider<DiscoverPresenter> presenterProvider,
      Provider<FeedAdapter> adapterProvider) {
    return new DiscoverFeedFragmentInjector(supertypeInjector, presenterProvider, adapterProvider);
  }

  @Override
  public void injectMembers(DiscoverFeedFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected first; each call asks the providers again, so whether
    // instances are shared depends on their scope.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.adapter = adapterProvider.get();
  }

}
