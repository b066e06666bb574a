/*
 * Builds the application's dependency graph: the Builder takes an AppModule, the private
 * constructor calls initialize once, and initialize assigns every Provider and MembersInjector
 * field in dependency order. The chain runs from the module's Context through SharedPreferences,
 * stored settings and the session manager to the HTTP client, request queue, request executor and
 * DiscoverApi, which then feed the repositories, PlaylistProvider, presenters and adapters. The
 * AppComponent methods only read these fields: getAccountService calls get on one provider, and
 * each inject overload hands its target to the matching members injector. Some providers pass
 * through d_2.a before being stored; others are stored as their factory returns them.
 */
package com.norbetro.discover.playlists.component;

import android.content.Context;
import android.content.SharedPreferences;

import b.a.d_2;

import com.android.a.m;
import com.norbetro.discover.activities.MainActivity;
import com.norbetro.discover.activities.MainActivityInjector;
import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.api2.TrackingApi;
import com.norbetro.discover.net.request.ApiRequestExecutor;
import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.di.ApiClientProvider;
import com.norbetro.discover.di.ApiRepositoryProvider;
import com.norbetro.discover.di.ApiSessionProvider;
import com.norbetro.discover.di.AppConfigProvider;
import com.norbetro.discover.di.AppModule;
import com.norbetro.discover.di.BootstrapInfoProvider;
import com.norbetro.discover.di.ContextProvider;
import com.norbetro.discover.di.ControllerProvider;
import com.norbetro.discover.di.GsonProvider;
import com.norbetro.discover.di.HttpClientProvider;
import com.norbetro.discover.di.MediaPlayerProvider;
import com.norbetro.discover.di.NetworkHelperProvider;
import com.norbetro.discover.di.PreferencesProvider;
import com.norbetro.discover.di.RequestQueueFactory;
import com.norbetro.discover.di.SessionManagerProvider;
import com.norbetro.discover.di.SettingsStoreProvider;
import com.norbetro.discover.di.UserManagerProvider;
import com.norbetro.discover.di.UserSettingsProvider;
import com.norbetro.discover.fragments.ArtistInfoFragment;
import com.norbetro.discover.fragments.ArtistInfoFragment_MembersInjector;
import com.norbetro.discover.fragments.DiscoverFeedFragment;
import com.norbetro.discover.fragments.DiscoverFeedFragmentInjector;
import com.norbetro.discover.fragments.DiscoverFragmentInjector;
import com.norbetro.discover.fragments.FragmentMembersInjector;
import com.norbetro.discover.fragments.FragmentMembersInjector2;
import com.norbetro.discover.fragments.GenreSelectionFragment;
import com.norbetro.discover.fragments.LoginFragment2;
import com.norbetro.discover.fragments.NavigationFragment;
import com.norbetro.discover.fragments.NavigationFragmentMembersInjector;
import com.norbetro.discover.fragments.PlaylistListFragment;
import com.norbetro.discover.fragments.PlaylistListFragmentMembersInjector;
import com.norbetro.discover.fragments.RecentlyPlayedFragment;
import com.norbetro.discover.fragments.RecentlyPlayedFragment_MembersInjector;
import com.norbetro.discover.fragments.SearchArtistsFragment;
import com.norbetro.discover.fragments.SongListFragment;
import com.norbetro.discover.fragments.SongListFragment_MembersInjector;
import com.norbetro.discover.fragments.injection.ScreenFragmentMembersInjector;
import com.norbetro.discover.identity.UniqueIdStore;
import com.norbetro.discover.manager.AuthManager;
import com.norbetro.discover.manager.DiscoverRemoteSourceProvider;
import com.norbetro.discover.manager.FeedSyncer;
import com.norbetro.discover.manager.FeedSyncerProvider;
import com.norbetro.discover.manager.GenreRepository;
import com.norbetro.discover.manager.GenreRepositoryProvider;
import com.norbetro.discover.manager.PlaybackTracker;
import com.norbetro.discover.manager.PlaylistManager;
import com.norbetro.discover.manager.PlaylistManagerProvider;
import com.norbetro.discover.manager.RepositoryProvider;
import com.norbetro.discover.manager.SongListRepository;
import com.norbetro.discover.manager.SongLoader;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.onboarding.OnboardingFlow;
import com.norbetro.discover.presenter.DiscoverPresenter;
import com.norbetro.discover.presenter.DiscoverPresenterFactory;
import com.norbetro.discover.presenter.DiscoverSongsPresenter;
import com.norbetro.discover.presenter.FeedPresenter;
import com.norbetro.discover.presenter.FeedPresenter2;
import com.norbetro.discover.presenter.FeedPresenterFactory;
import com.norbetro.discover.presenter.FeedPresenterFactory2;
import com.norbetro.discover.presenter.HomePresenter;
import com.norbetro.discover.presenter.HomePresenterFactory;
import com.norbetro.discover.presenter.ListenedSongsPresenter;
import com.norbetro.discover.presenter.ListenedSongsPresenterFactory;
import com.norbetro.discover.presenter.MediaPresenterFactory;
import com.norbetro.discover.presenter.NowPlayingPresenter;
import com.norbetro.discover.presenter.PlayerPresenter;
import com.norbetro.discover.presenter.PlayerPresenterFactory;
import com.norbetro.discover.presenter.PlaylistPresenter;
import com.norbetro.discover.presenter.PlaylistPresenterFactory;
import com.norbetro.discover.presenter.SearchPresenterFactory;
import com.norbetro.discover.services.MediaService;
import com.norbetro.discover.services.MediaServiceMembersInjector;
import com.norbetro.discover.auth.SessionManager;
import com.norbetro.discover.auth.TokenStore;
import com.norbetro.discover.util.EnvironmentConfig;
import com.norbetro.discover.view.adapter.FeedAdapter;
import com.norbetro.discover.view.adapter.FeedAdapterFactory;
import com.norbetro.discover.view.adapter.PlaylistAdapter;
import com.norbetro.discover.view.adapter.PlaylistAdapterFactory;
import com.norbetro.discover.view.adapter.PlaylistListAdapter;
import com.norbetro.discover.view.adapter.PlaylistListAdapterFactory;
import com.norbetro.discover.view.adapter.RecentlyPlayedAdapter;
import com.norbetro.discover.view.adapter.RecentlyPlayedAdapterFactory;
import com.norbetro.discover.view.adapter.SongListAdapter;
import com.norbetro.discover.view.adapter.SongListAdapterFactory;
import com.norbetro.discover.view.adapter.ViewModelProvider;
import com.norbetro.discover.view.adapter.ViewModelProviderFactory;
import com.norbetro.discover.view.custom.ActionButton;
import com.norbetro.discover.view.custom.ActionButtonMembersInjector;
import com.norbetro.discover.view.custom.PersistentPlayerView;
import com.norbetro.discover.view.custom.PersistentPlayerViewMembersInjector;
import com.norbetro.discover.view.songlist.SongListFragmentMembersInjector;

import d.u;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

// Wires the application's providers and member injectors from the application module.
public final class DaggerAppComponent implements AppComponent {
  /**
   * Field names often differ from what they supply, for example apiServiceProvider holds a
   * Provider of NavigationPresenter; read the type parameter to know what a field gives.
   */
  private Provider<Context> appContext;
  private Provider<SharedPreferences> sharedPreferencesProvider;
  private Provider<UniqueIdStore> configProvider;
  private Provider<TokenStore> storageHelper;
  private Provider<SessionManager> networkProvider;
  private Provider<com.google.gson.Gson> gsonProvider;
  private Provider<okhttp3.OkHttpClient> httpClientProvider;
  private Provider<com.android.volley.RequestQueue> requestQueueProvider;
  private Provider<ApiRequestExecutor> tokenProvider;
  private Provider<DiscoverApi> sessionProvider;
  private Provider<SongListRepository> userSessionProvider;
  private Provider<PlaylistProvider> playlistProvider;
  private Provider<AuthManager> userDataProvider;
  /**
   * The media package's PlaylistManager; clientProvider below holds the manager package's class of
   * the same simple name.
   */
  private Provider<com.norbetro.discover.media.PlaylistManager> mediaPlayerProvider;
  private Provider<FeedSyncer> preferencesProvider;
  private Provider<DiscoverPresenter> songListProvider;
  private Provider<FeedAdapter> cardAdapterProvider;
  /**
   * MembersInjector fields fill the fields of an object created elsewhere and are used by the
   * inject overloads; Provider fields hand out values.
   */
  private MembersInjector<DiscoverFeedFragment> featuredFragmentProvider;
  private Provider<DiscoverSongsPresenter> playbackProvider;
  private Provider<SongListAdapter> progressViewProvider;
  private MembersInjector<SongListFragment> searchResultsFragmentProvider;
  private Provider<OnboardingFlow> analyticsProvider;
  private Provider<EnvironmentConfig> imageLoaderProvider;
  private Provider<SongLoader> errorHandlerProvider;
  private MembersInjector<MainActivity> activityProvider;
  private Provider<TrackingApi> accountProvider;
  private Provider<PlaybackTracker> settingsProvider;
  private MembersInjector<MediaService> mediaServiceProvider;
  private Provider<PlayerPresenter> playerProvider;
  private MembersInjector<PersistentPlayerView> persistentPlayerProvider;
  private MembersInjector<com.norbetro.discover.fragments.injection.PlaylistItemListFragment> playlistFragmentProvider;
  private Provider<GenreRepository> prefsHelper;
  private Provider<FeedPresenter2> userProvider;
  private Provider<ViewModelProvider> adapterProvider;
  private MembersInjector<GenreSelectionFragment> homeFragmentProvider;
  private MembersInjector<ArtistInfoFragment> searchFragmentProvider;
  private MembersInjector<LoginFragment2> chartFragmentProvider;
  private Provider<NowPlayingPresenter> songRepositoryProvider;
  private MembersInjector<SearchArtistsFragment> detailFragmentProvider;
  private Provider<RecentlyPlayedAdapter> listAdapterProvider;
  private Provider<ListenedSongsPresenter> queueProvider;
  private MembersInjector<RecentlyPlayedFragment> recentlyPlayedFragmentProvider;
  private Provider<PlaylistListAdapter> viewHolderProvider;
  private Provider<PlaylistPresenter> trackProvider;
  private MembersInjector<PlaylistListFragment> playerFragmentProvider;
  private MembersInjector<NavigationFragment> navigationFragmentProvider;
  private Provider<HomePresenter> cacheProvider;
  private MembersInjector<ActionButton> customViewProvider;
  private Provider<PlaylistManager> clientProvider;
  private Provider<FeedPresenter> subscriptionProvider;
  private Provider<PlaylistAdapter> emptyViewProvider;
  private MembersInjector<com.norbetro.discover.view.songlist.SongListFragment> dialogProvider;
  private Provider<NavigationPresenter> apiServiceProvider;

  /**
   * Private, so instances come only from Builder.build, which has already rejected a missing
   * module; the assert only runs when assertions are enabled.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Call setApplicationModule on the result, then build.
   */
  public static Builder builder() {
      return new Builder();
  }

  private void initialize(final Builder builder) {
      // Each field must be assigned before any later line reads it: a field passed directly while
      // still null hands null to its factory, and a method reference such as sessionProvider::get
      // on a null field throws NullPointerException at once.
      this.apiServiceProvider = d_2.a(AppConfigProvider.create(builder.applicationModule));
      this.appContext = d_2.a(ContextProvider.create(builder.applicationModule));
      this.sharedPreferencesProvider = d_2.a(PreferencesProvider.create(builder.applicationModule, appContext));
      this.configProvider = d_2.a(SettingsStoreProvider.create(builder.applicationModule, sharedPreferencesProvider));
      // Stored without d_2.a, unlike the lines around it; networkProvider receives this provider
      // as it is.
      this.storageHelper = UserSettingsProvider.create(builder.applicationModule, sharedPreferencesProvider);
      this.networkProvider = d_2.a(UserManagerProvider.create(builder.applicationModule, storageHelper));
      this.gsonProvider = d_2.a(GsonProvider.create(builder.applicationModule));
      // The HTTP client takes the context, UniqueIdStore, SessionManager and Gson providers, so
      // all four must already be assigned above.
      this.httpClientProvider = d_2.a(HttpClientProvider.create(builder.applicationModule, appContext, configProvider, networkProvider, gsonProvider));
      this.requestQueueProvider = d_2.a(RequestQueueFactory.create(builder.applicationModule, appContext, httpClientProvider));
      // The request executor reads the request queue, the SessionManager and the
      // NavigationPresenter provider assigned first in this method.
      this.tokenProvider = d_2.a(ApiRepositoryProvider.create(builder.applicationModule, requestQueueProvider, networkProvider, apiServiceProvider));
      // DiscoverApi provider; most of the wiring that follows reads it, so it has to sit ahead of
      // the repositories, presenters and injectors.
      this.sessionProvider = d_2.a(ApiClientProvider.create(builder.applicationModule, tokenProvider, gsonProvider));
      // Uses the imported manager-package RepositoryProvider and passes a method reference, so
      // whenever that factory invokes it the call goes to sessionProvider.get(); the next line
      // uses a different RepositoryProvider class from the di package.
      this.userSessionProvider = RepositoryProvider.create(sessionProvider::get);
      // The two providers passed match the two inputs of the PlaylistProvider constructor: the
      // DiscoverApi and the SongListRepository.
      this.playlistProvider = d_2.a(com.norbetro.discover.di.RepositoryProvider.create(builder.applicationModule, sessionProvider, userSessionProvider));
      // AuthManager provider, built from the SessionManager, DiscoverApi and PlaylistProvider
      // providers; many presenters and injectors below read it.
      this.userDataProvider = ControllerProvider.create(builder.applicationModule, networkProvider, sessionProvider, playlistProvider);
      // The media PlaylistManager takes PlaylistProvider and AuthManager, so it must come after
      // both.
      this.mediaPlayerProvider = d_2.a(MediaPlayerProvider.create(builder.applicationModule, playlistProvider, userDataProvider));
      this.preferencesProvider = FeedSyncerProvider.create(sessionProvider::get);
      // The presenter, adapter and injector factories from here on all receive
      // MembersInjectors.noOp() first, an injector that leaves its target unchanged; some take it
      // directly and some through noOp()::injectMembers.
      this.songListProvider = DiscoverPresenterFactory.create(MembersInjectors.noOp(), apiServiceProvider, mediaPlayerProvider, playlistProvider, preferencesProvider);
      // noOp()::injectMembers is a bound method reference, adapted to whatever functional type
      // this factory's parameter declares.
      this.cardAdapterProvider = FeedAdapterFactory.create(MembersInjectors.noOp()::injectMembers);
      // DiscoverFeedFragment receives the DiscoverPresenter and FeedAdapter providers built on the
      // two lines above.
      this.featuredFragmentProvider = DiscoverFeedFragmentInjector.create(MembersInjectors.noOp(), songListProvider, cardAdapterProvider);
      // The DiscoverSongsPresenter provider, read only by the fragments.SongListFragment injector
      // two lines below.
      this.playbackProvider = SearchPresenterFactory.create(MembersInjectors.noOp(), apiServiceProvider, mediaPlayerProvider, playlistProvider, userDataProvider);
      this.progressViewProvider = SongListAdapterFactory.create(MembersInjectors.noOp());
      // Serves inject(fragments.SongListFragment), not the view.songlist class of the same simple
      // name.
      this.searchResultsFragmentProvider = SongListFragment_MembersInjector.create(MembersInjectors.noOp(), playbackProvider, progressViewProvider);
      // OnboardingFlow comes from the module alone; MainActivity and PlayerPresenter read it.
      this.analyticsProvider = d_2.a(BootstrapInfoProvider.create(builder.applicationModule));
      // EnvironmentConfig built from DiscoverApi; only MainActivity and LoginFragment2 injection
      // read it.
      this.imageLoaderProvider = d_2.a(NetworkHelperProvider.create(builder.applicationModule, sessionProvider));
      this.errorHandlerProvider = DiscoverRemoteSourceProvider.create(sessionProvider::get);
      // MainActivity takes nine providers, more than any other line here, so it must stay below
      // all of them, including errorHandlerProvider on the line above.
      this.activityProvider = MainActivityInjector.create(MembersInjectors.noOp(), apiServiceProvider, mediaPlayerProvider, playlistProvider, analyticsProvider, userDataProvider, sessionProvider, preferencesProvider, imageLoaderProvider, errorHandlerProvider);
      // Built from the same request executor and Gson as DiscoverApi; getAccountService returns
      // its value.
      this.accountProvider = d_2.a(ApiSessionProvider.create(builder.applicationModule, tokenProvider, gsonProvider));
      // PlaybackTracker comes from the TrackingApi provider and is read only by the MediaService
      // injector.
      this.settingsProvider = SessionManagerProvider.create(builder.applicationModule, accountProvider);
      this.mediaServiceProvider = MediaServiceMembersInjector.create(MembersInjectors.noOp()::injectMembers, mediaPlayerProvider::get, settingsProvider::get, sessionProvider::get);
      // Every input here is a method reference, so all five provider fields must be non-null at
      // this point or this line throws NullPointerException.
      this.playerProvider = PlayerPresenterFactory.create(MembersInjectors.noOp()::injectMembers, mediaPlayerProvider::get, playlistProvider::get, apiServiceProvider::get, analyticsProvider::get, sessionProvider::get);
      // PersistentPlayerView gets the PlayerPresenter provider from the line above.
      this.persistentPlayerProvider = PersistentPlayerViewMembersInjector.create(MembersInjectors.noOp(), playerProvider);
      // Serves the fragments.injection.PlaylistItemListFragment overload.
      this.playlistFragmentProvider = ScreenFragmentMembersInjector.create(MembersInjectors.noOp()::injectMembers, apiServiceProvider::get, userDataProvider::get, sessionProvider::get);
      // GenreRepository reads DiscoverApi and SharedPreferences through method references;
      // FeedPresenter2 on the next line needs it.
      this.prefsHelper = GenreRepositoryProvider.create(sessionProvider::get, sharedPreferencesProvider::get);
      this.userProvider = FeedPresenterFactory2.create(MembersInjectors.noOp(), apiServiceProvider, mediaPlayerProvider, playlistProvider, prefsHelper);
      this.adapterProvider = ViewModelProviderFactory.create(MembersInjectors.noOp()::injectMembers);
      // GenreSelectionFragment is wired by DiscoverFragmentInjector with the FeedPresenter2 and
      // ViewModelProvider providers.
      this.homeFragmentProvider = DiscoverFragmentInjector.create(MembersInjectors.noOp(), userProvider, adapterProvider);
      this.searchFragmentProvider = ArtistInfoFragment_MembersInjector.create(MembersInjectors.noOp(), apiServiceProvider, userDataProvider);
      this.chartFragmentProvider = FragmentMembersInjector.create(MembersInjectors.noOp(), apiServiceProvider, userDataProvider, imageLoaderProvider);
      this.songRepositoryProvider = MediaPresenterFactory.create(MembersInjectors.noOp(), apiServiceProvider, mediaPlayerProvider);
      // SearchArtistsFragment gets the NowPlayingPresenter provider and DiscoverApi.
      this.detailFragmentProvider = FragmentMembersInjector2.create(MembersInjectors.noOp(), songRepositoryProvider, sessionProvider);
      this.listAdapterProvider = RecentlyPlayedAdapterFactory.create(MembersInjectors.noOp()::injectMembers);
      this.queueProvider = ListenedSongsPresenterFactory.create(MembersInjectors.noOp(), apiServiceProvider, mediaPlayerProvider, playlistProvider);
      // RecentlyPlayedFragment takes the adapter provider before the presenter provider.
      this.recentlyPlayedFragmentProvider = RecentlyPlayedFragment_MembersInjector.create(MembersInjectors.noOp(), listAdapterProvider, queueProvider);
      this.viewHolderProvider = PlaylistListAdapterFactory.create(MembersInjectors.noOp()::injectMembers);
      // Apart from PlaylistProvider, this presenter is the only reader of userSessionProvider.
      this.trackProvider = PlaylistPresenterFactory.create(MembersInjectors.noOp()::injectMembers, apiServiceProvider::get, mediaPlayerProvider::get, playlistProvider::get, userDataProvider::get, userSessionProvider::get);
      this.playerFragmentProvider = PlaylistListFragmentMembersInjector.create(MembersInjectors.noOp(), viewHolderProvider, trackProvider);
      this.navigationFragmentProvider = NavigationFragmentMembersInjector.create(MembersInjectors.noOp(), userDataProvider, apiServiceProvider);
      // HomePresenter takes no providers, only the no-op injector; ActionButton is injected with
      // it.
      this.cacheProvider = HomePresenterFactory.create(MembersInjectors.noOp());
      this.customViewProvider = ActionButtonMembersInjector.create(MembersInjectors.noOp(), cacheProvider);
      // The manager package's PlaylistManager, distinct from the media one in mediaPlayerProvider;
      // it reads DiscoverApi, PlaylistProvider, the media PlaylistManager and AuthManager.
      this.clientProvider = PlaylistManagerProvider.create(sessionProvider::get, playlistProvider::get, mediaPlayerProvider::get, userDataProvider::get);
      // FeedPresenter depends on the PlaylistManager provider just assigned, so this line must
      // stay after it.
      this.subscriptionProvider = FeedPresenterFactory.create(MembersInjectors.noOp(), apiServiceProvider, userDataProvider, clientProvider);
      this.emptyViewProvider = PlaylistAdapterFactory.create(MembersInjectors.noOp());
      // view.songlist.SongListFragment receives the FeedPresenter and PlaylistAdapter providers, so
      // this line must follow both.
      this.dialogProvider = SongListFragmentMembersInjector.create(MembersInjectors.noOp(), subscriptionProvider, emptyViewProvider);
  }

  @Override
  public TrackingApi getAccountService() {
    // Asks the provider on every call instead of keeping the result in a field of this class.
    return accountProvider.get();
  }

  @Override
  public void inject(MainActivity target) {
    // Each inject overload only forwards to a members injector that initialize set in the
    // constructor, so it works as soon as build returns.
    activityProvider.injectMembers(target);
  }

  @Override
  public void inject(NavigationFragment target) {
    navigationFragmentProvider.injectMembers(target);
  }

  @Override
  public void inject(com.norbetro.discover.fragments.injection.PlaylistItemListFragment target) {
    playlistFragmentProvider.injectMembers(target);
  }

  @Override
  public void inject(PlaylistListFragment target) {
    // PlaylistListFragment is served by the field named playerFragmentProvider; match fields to
    // targets by type, not by name.
    playerFragmentProvider.injectMembers(target);
  }

  @Override
  public void inject(RecentlyPlayedFragment target) {
    recentlyPlayedFragmentProvider.injectMembers(target);
  }

  @Override
  public void inject(SongListFragment target) {
    // fragments.SongListFragment goes to searchResultsFragmentProvider, which carries the
    // DiscoverSongsPresenter and SongListAdapter providers.
    searchResultsFragmentProvider.injectMembers(target);
  }

  @Override
  public void inject(ArtistInfoFragment target) {
    searchFragmentProvider.injectMembers(target);
  }

  @Override
  public void inject(SearchArtistsFragment target) {
    detailFragmentProvider.injectMembers(target);
  }

  @Override
  public void inject(DiscoverFeedFragment target) {
    featuredFragmentProvider.injectMembers(target);
  }

  @Override
  public void inject(GenreSelectionFragment target) {
    homeFragmentProvider.injectMembers(target);
  }

  @Override
  public void inject(LoginFragment2 target) {
    chartFragmentProvider.injectMembers(target);
  }

  @Override
  public void inject(MediaService target) {
    mediaServiceProvider.injectMembers(target);
  }

  @Override
  public void inject(com.norbetro.discover.view.songlist.SongListFragment target) {
    // view.songlist.SongListFragment goes to dialogProvider, which carries the FeedPresenter and
    // PlaylistAdapter providers.
    dialogProvider.injectMembers(target);
  }

  @Override
  public void inject(PersistentPlayerView target) {
    persistentPlayerProvider.injectMembers(target);
  }

  @Override
  public void inject(ActionButton target) {
    customViewProvider.injectMembers(target);
  }

  /**
   * Holds the single required module until build is called.
   */
  public static final class Builder {
    private AppModule applicationModule;

    private Builder() {}

    public AppComponent build() {
      // The field starts null, so this catches a build without any earlier setApplicationModule
      // call.
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      // Each build call creates a new component with its own set of providers.
      return new DaggerAppComponent(this);
    }

    public Builder setApplicationModule(AppModule applicationModule) {
      // A null module is reported here, by this setter, with the message applicationModule.
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      // Calling the setter again replaces the module; only the value present when build runs is
      // used.
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
