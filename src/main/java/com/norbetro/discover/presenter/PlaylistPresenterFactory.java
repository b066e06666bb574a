/*
 * Builds PlaylistPresenter instances. Each newPresenter call takes one value from each of the five
 * providers through b(), constructs the presenter in constructor order, then passes it to the
 * members injector. The static create method only wraps the constructor, and b() returns
 * newPresenter's result as an Object.
 */
package com.norbetro.discover.presenter;

import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.manager.AuthManager;
import com.norbetro.discover.manager.SongListRepository;
import com.norbetro.discover.media.PlaylistManager;
import com.norbetro.discover.navigation.NavigationPresenter;

public final class PlaylistPresenterFactory implements b.a.b_2 {
  private final b.b_2<PlaylistPresenter> membersInjector;

  private final javax.a.a_2<NavigationPresenter> playerRouterProvider;

  private final javax.a.a_2<PlaylistManager> playbackManagerProvider;

  private final javax.a.a_2<PlaylistProvider> playlistRepositoryProvider;

  private final javax.a.a_2<AuthManager> userSessionProvider;

  private final javax.a.a_2<SongListRepository> followServiceProvider;

  public PlaylistPresenterFactory(
      b.b_2<PlaylistPresenter> membersInjector,
      javax.a.a_2<NavigationPresenter> playerRouterProvider,
      javax.a.a_2<PlaylistManager> playbackManagerProvider,
      javax.a.a_2<PlaylistProvider> playlistRepositoryProvider,
      javax.a.a_2<AuthManager> userSessionProvider,
      javax.a.a_2<SongListRepository> followServiceProvider) {  
    // Null arguments are rejected here only when assertions are enabled; otherwise a null provider
    // fails later, inside newPresenter.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert playerRouterProvider != null;
    this.playerRouterProvider = playerRouterProvider;
    assert playbackManagerProvider != null;
    this.playbackManagerProvider = playbackManagerProvider;
    assert playlistRepositoryProvider != null;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
    assert followServiceProvider != null;
    this.followServiceProvider = followServiceProvider;
  }

  public static b.a.b_2<PlaylistPresenter> create(
      b.b_2<PlaylistPresenter> membersInjector,
      javax.a.a_2<NavigationPresenter> playerRouterProvider,
      javax.a.a_2<PlaylistManager> playbackManagerProvider,
      javax.a.a_2<PlaylistProvider> playlistRepositoryProvider,
      javax.a.a_2<AuthManager> userSessionProvider,
      javax.a.a_2<SongListRepository> followServiceProvider) {  
    return new PlaylistPresenterFactory(membersInjector, playerRouterProvider, playbackManagerProvider, playlistRepositoryProvider, userSessionProvider, followServiceProvider);
  }

  public PlaylistPresenter newPresenter() {
    // Argument order follows the PlaylistPresenter constructor: router, playback manager, playlist
    // provider, user session, follow service. Provider values are fetched again and a new
    // presenter is made on every call.
    PlaylistPresenter presenter = new PlaylistPresenter(playerRouterProvider.b(), playbackManagerProvider.b(), playlistRepositoryProvider.b(), userSessionProvider.b(), followServiceProvider.b());  
    // membersInjector.a is applied to the constructed presenter before it is returned.
    membersInjector.a(presenter);
    return presenter;
  }

  @Override
  public Object b() {
    return newPresenter();
  }
}
