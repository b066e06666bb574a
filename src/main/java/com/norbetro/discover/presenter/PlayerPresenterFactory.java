/*
 * Builds PlayerPresenter instances from five providers and a members injector. newPresenter takes
 * one value from each provider through b(), passes them to the constructor, then hands the
 * finished presenter to the injector. b() returns newPresenter's result, and the static create
 * only wraps the constructor.
 */
package com.norbetro.discover.presenter;

import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.media.PlaylistManager;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.onboarding.OnboardingFlow;

public final class PlayerPresenterFactory implements b.a.b_2 {
  private final b.b_2<PlayerPresenter> membersInjector;

  private final javax.a.a_2<PlaylistManager> playbackManagerProvider;

  private final javax.a.a_2<PlaylistProvider> repositoryProvider;

  private final javax.a.a_2<NavigationPresenter> routerProvider;

  private final javax.a.a_2<OnboardingFlow> settingsProvider;

  private final javax.a.a_2<DiscoverApi> apiProvider;

  public PlayerPresenterFactory(
      b.b_2<PlayerPresenter> membersInjector,
      javax.a.a_2<PlaylistManager> playbackManagerProvider,
      javax.a.a_2<PlaylistProvider> repositoryProvider,
      javax.a.a_2<NavigationPresenter> routerProvider,
      javax.a.a_2<OnboardingFlow> settingsProvider,
      javax.a.a_2<DiscoverApi> apiProvider) {  
    // The null checks are assert statements, so they run only when the JVM has assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert playbackManagerProvider != null;
    this.playbackManagerProvider = playbackManagerProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static b.a.b_2<PlayerPresenter> create(
      b.b_2<PlayerPresenter> membersInjector,
      javax.a.a_2<PlaylistManager> playbackManagerProvider,
      javax.a.a_2<PlaylistProvider> repositoryProvider,
      javax.a.a_2<NavigationPresenter> routerProvider,
      javax.a.a_2<OnboardingFlow> settingsProvider,
      javax.a.a_2<DiscoverApi> apiProvider) {  
    return new PlayerPresenterFactory(membersInjector, playbackManagerProvider, repositoryProvider, routerProvider, settingsProvider, apiProvider);
  }

  public PlayerPresenter newPresenter() {
    // Arguments follow the PlayerPresenter constructor: routerProvider feeds navigator and
    // settingsProvider feeds onboarding. Providers are queried on every call, not cached here.
    PlayerPresenter presenter = new PlayerPresenter(playbackManagerProvider.b(), repositoryProvider.b(), routerProvider.b(), settingsProvider.b(), apiProvider.b());  
    // a(presenter) runs after the constructor returns, so nothing it does to the presenter is
    // visible inside the constructor.
    membersInjector.a(presenter);
    return presenter;
  }

  @Override
  public Object b() {
    return newPresenter();
  }
}
