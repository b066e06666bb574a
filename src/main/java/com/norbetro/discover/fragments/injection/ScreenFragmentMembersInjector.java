/*
 * Fills the dependencies of a PlaylistItemListFragment. The instance is first handed to
 * baseFragmentInjector, then its tracker, sessionManager and playlistService fields are set from
 * what navigationProvider, sessionProvider and apiProvider return.
 */
package com.norbetro.discover.fragments.injection;

import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.manager.AuthManager;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.util.reactive.ChildAwareFragment;

public final class ScreenFragmentMembersInjector implements b.b_2<PlaylistItemListFragment> {
  private final b.b_2<ChildAwareFragment> baseFragmentInjector;

  private final javax.a.a_2<NavigationPresenter> navigationProvider;

  private final javax.a.a_2<AuthManager> sessionProvider;

  private final javax.a.a_2<DiscoverApi> apiProvider;

  public ScreenFragmentMembersInjector(b.b_2<ChildAwareFragment> baseFragmentInjector,
      javax.a.a_2<NavigationPresenter> navigationProvider, javax.a.a_2<AuthManager> sessionProvider,
      javax.a.a_2<DiscoverApi> apiProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later when a is called.
    assert baseFragmentInjector != null;
    this.baseFragmentInjector = baseFragmentInjector;
    assert navigationProvider != null;
    this.navigationProvider = navigationProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static b.b_2<PlaylistItemListFragment> create(
      b.b_2<ChildAwareFragment> baseFragmentInjector,
      javax.a.a_2<NavigationPresenter> navigationProvider, javax.a.a_2<AuthManager> sessionProvider,
      javax.a.a_2<DiscoverApi> apiProvider) {
    return new ScreenFragmentMembersInjector(
        baseFragmentInjector, navigationProvider, sessionProvider, apiProvider);
  }

  @Override
  public void a(PlaylistItemListFragment instance) {
    // Rejects a null target with a message before any injector or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injector runs first, so values written below replace any it set on the same fields.
    baseFragmentInjector.a(instance);
    instance.tracker = navigationProvider.b();
    instance.sessionManager = sessionProvider.b();
    instance.playlistService = apiProvider.b();
  }
}
