/*
 * Fills ArtistInfoFragment's injected fields: it first runs the Fragment supertype injector, then
 * assigns the NavigationPresenter and AuthManager from their providers, calling get() on each
 * provider for each injection.
 */
package com.norbetro.discover.fragments;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import com.norbetro.discover.manager.AuthManager;
import com.norbetro.discover.navigation.NavigationPresenter;

import javax.inject.Provider;

public final class ArtistInfoFragment_MembersInjector implements MembersInjector<ArtistInfoFragment> {
  private final MembersInjector<Fragment> fragmentProvider;
  private final Provider<NavigationPresenter> presenterProvider;
  private final Provider<AuthManager> urlResolverProvider;

  /**
   * These asserts run only when assertions are enabled, so without them a null provider is stored
   * and fails later.
   */
  public ArtistInfoFragment_MembersInjector(MembersInjector<Fragment> fragmentProvider, Provider<NavigationPresenter> presenterProvider, Provider<AuthManager> urlResolverProvider) {  
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert urlResolverProvider != null;
    this.urlResolverProvider = urlResolverProvider;
  }

  public static MembersInjector<ArtistInfoFragment> create(MembersInjector<Fragment> fragmentProvider, Provider<NavigationPresenter> presenterProvider, Provider<AuthManager> urlResolverProvider) {  
      return new ArtistInfoFragment_MembersInjector(fragmentProvider, presenterProvider, urlResolverProvider);
  }

  @Override
  public void injectMembers(ArtistInfoFragment instance) {  
    // A null instance throws rather than being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs before this class's own fields are set.
    fragmentProvider.injectMembers(instance);
    instance.overlayNavigator = presenterProvider.get();
    instance.urlResolver = urlResolverProvider.get();
  }
}
