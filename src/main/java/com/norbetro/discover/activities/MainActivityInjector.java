/*
 * Fills the injected fields of a MainActivity from a base injector and nine providers, all stored
 * at construction. Each injectMembers call first runs the base injector for the ResultActivity
 * fields. It then asks each provider for a value and assigns it to the matching activity field.
 * Providers are consulted on every injection, not at construction, so whether two activities share
 * an instance depends on the providers themselves. songLoader alone is filled with the result of
 * b.a.a_2.a applied to its provider, not with a direct get.
 */
package com.norbetro.discover.activities;

public final class MainActivityInjector implements dagger.MembersInjector<MainActivity> {
    /**
     * Injector for the ResultActivity part of the activity; injectMembers runs it before any
     * MainActivity field is set.
     */
    private final dagger.MembersInjector<com.norbetro.discover.util.reactive.ResultActivity> baseInjector;
    private final javax.inject.Provider<com.norbetro.discover.navigation.NavigationPresenter> presenterProvider;
    /**
     * Supplies the PlaylistManager that injectMembers stores in the player field.
     */
    private final javax.inject.Provider<com.norbetro.discover.media.PlaylistManager> playerProvider;
    private final javax.inject.Provider<com.norbetro.discover.playlists.PlaylistProvider> playlistsProvider;
    private final javax.inject.Provider<com.norbetro.discover.onboarding.OnboardingFlow> onboardingProvider;
    private final javax.inject.Provider<com.norbetro.discover.manager.AuthManager> sessionProvider;
    /**
     * Supplies the DiscoverApi stored in the artistService field.
     */
    private final javax.inject.Provider<com.norbetro.discover.api2.DiscoverApi> artistServiceProvider;
    /**
     * Supplies the FeedSyncer stored in the dataSource field.
     */
    private final javax.inject.Provider<com.norbetro.discover.manager.FeedSyncer> dataSourceProvider;
    /**
     * Supplies the EnvironmentConfig that injectMembers stores in the networkMonitor field, so
     * trace this value by its type, not by its field name.
     */
    private final javax.inject.Provider<com.norbetro.discover.util.EnvironmentConfig> environmentConfigProvider;
    private final javax.inject.Provider<com.norbetro.discover.manager.SongLoader> songLoaderProvider;

    public MainActivityInjector(
            dagger.MembersInjector<com.norbetro.discover.util.reactive.ResultActivity> baseInjector,
            javax.inject.Provider<com.norbetro.discover.navigation.NavigationPresenter> presenterProvider,
            javax.inject.Provider<com.norbetro.discover.media.PlaylistManager> playerProvider,
            javax.inject.Provider<com.norbetro.discover.playlists.PlaylistProvider> playlistsProvider,
            javax.inject.Provider<com.norbetro.discover.onboarding.OnboardingFlow> onboardingProvider,
            javax.inject.Provider<com.norbetro.discover.manager.AuthManager> sessionProvider,
            javax.inject.Provider<com.norbetro.discover.api2.DiscoverApi> artistServiceProvider,
            javax.inject.Provider<com.norbetro.discover.manager.FeedSyncer> dataSourceProvider,
            javax.inject.Provider<com.norbetro.discover.util.EnvironmentConfig> environmentConfigProvider,
            javax.inject.Provider<com.norbetro.discover.manager.SongLoader> songLoaderProvider) {
        // Each assert rejects a null dependency only when the JVM runs with assertions enabled;
        // otherwise the null is stored and fails later with a NullPointerException when
        // injectMembers calls it.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert playerProvider != null;
        this.playerProvider = playerProvider;
        assert playlistsProvider != null;
        this.playlistsProvider = playlistsProvider;
        assert onboardingProvider != null;
        this.onboardingProvider = onboardingProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert artistServiceProvider != null;
        this.artistServiceProvider = artistServiceProvider;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
        assert environmentConfigProvider != null;
        this.environmentConfigProvider = environmentConfigProvider;
        assert songLoaderProvider != null;
        this.songLoaderProvider = songLoaderProvider;
    }

    /**
     * Static factory returning the same injector the constructor builds, typed as
     * dagger.MembersInjector; its parameters follow the constructor's order exactly.
     */
    public static dagger.MembersInjector<MainActivity> create(
            dagger.MembersInjector<com.norbetro.discover.util.reactive.ResultActivity> baseInjector,
            javax.inject.Provider<com.norbetro.discover.navigation.NavigationPresenter> presenterProvider,
            javax.inject.Provider<com.norbetro.discover.media.PlaylistManager> playerProvider,
            javax.inject.Provider<com.norbetro.discover.playlists.PlaylistProvider> playlistsProvider,
            javax.inject.Provider<com.norbetro.discover.onboarding.OnboardingFlow> onboardingProvider,
            javax.inject.Provider<com.norbetro.discover.manager.AuthManager> sessionProvider,
            javax.inject.Provider<com.norbetro.discover.api2.DiscoverApi> artistServiceProvider,
            javax.inject.Provider<com.norbetro.discover.manager.FeedSyncer> dataSourceProvider,
            javax.inject.Provider<com.norbetro.discover.util.EnvironmentConfig> environmentConfigProvider,
            javax.inject.Provider<com.norbetro.discover.manager.SongLoader> songLoaderProvider) {
        return new MainActivityInjector(
                baseInjector,
                presenterProvider,
                playerProvider,
                playlistsProvider,
                onboardingProvider,
                sessionProvider,
                artistServiceProvider,
                dataSourceProvider,
                environmentConfigProvider,
                songLoaderProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // A null activity is rejected with an explicit NullPointerException before any provider or
        // the base injector is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Running the base injector first means the ResultActivity fields are set before any of
        // the MainActivity fields below.
        baseInjector.injectMembers(instance);
        instance.presenter = presenterProvider.get();
        instance.player = playerProvider.get();
        instance.playlists = playlistsProvider.get();
        instance.onboarding = onboardingProvider.get();
        instance.session = sessionProvider.get();
        instance.artistService = artistServiceProvider.get();
        instance.dataSource = dataSourceProvider.get();
        instance.networkMonitor = environmentConfigProvider.get();
        // Unlike the other fields, songLoader receives whatever b.a.a_2.a returns for the provider
        // itself, not an instance obtained from get.
        instance.songLoader = b.a.a_2.a(songLoaderProvider);
    }
}
