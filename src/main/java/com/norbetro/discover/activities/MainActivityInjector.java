package com.norbetro.discover.activities;

/**
 * Fills MainActivity's injected fields, one provider each, after the base class's own members.
 */
public final class MainActivityInjector implements dagger.MembersInjector<MainActivity> {
    private final dagger.MembersInjector<com.norbetro.discover.util.reactive.ResultActivity> baseInjector;
    private final javax.inject.Provider<com.norbetro.discover.navigation.NavigationPresenter> playerProvider;
    private final javax.inject.Provider<com.norbetro.discover.media.PlaylistManager> mediaProvider;
    private final javax.inject.Provider<com.norbetro.discover.playlists.PlaylistProvider> eventProvider;
    private final javax.inject.Provider<com.norbetro.discover.onboarding.OnboardingFlow> imageProvider;
    private final javax.inject.Provider<com.norbetro.discover.manager.AuthManager> userProvider;
    private final javax.inject.Provider<com.norbetro.discover.api2.DiscoverApi> helperProvider;
    private final javax.inject.Provider<com.norbetro.discover.manager.FeedSyncer> dataProvider;
    private final javax.inject.Provider<com.norbetro.discover.util.EnvironmentConfig> prefsProvider;
    private final javax.inject.Provider<com.norbetro.discover.manager.SongLoader> trackerProvider;

    public MainActivityInjector(
            dagger.MembersInjector<com.norbetro.discover.util.reactive.ResultActivity> baseInjector,
            javax.inject.Provider<com.norbetro.discover.navigation.NavigationPresenter> playerProvider,
            javax.inject.Provider<com.norbetro.discover.media.PlaylistManager> mediaProvider,
            javax.inject.Provider<com.norbetro.discover.playlists.PlaylistProvider> eventProvider,
            javax.inject.Provider<com.norbetro.discover.onboarding.OnboardingFlow> imageProvider,
            javax.inject.Provider<com.norbetro.discover.manager.AuthManager> userProvider,
            javax.inject.Provider<com.norbetro.discover.api2.DiscoverApi> helperProvider,
            javax.inject.Provider<com.norbetro.discover.manager.FeedSyncer> dataProvider,
            javax.inject.Provider<com.norbetro.discover.util.EnvironmentConfig> prefsProvider,
            javax.inject.Provider<com.norbetro.discover.manager.SongLoader> trackerProvider) {
        // These asserts run only when assertions are enabled. Otherwise null arguments are stored
        // here unchecked.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert playerProvider != null;
        this.playerProvider = playerProvider;
        assert mediaProvider != null;
        this.mediaProvider = mediaProvider;
        assert eventProvider != null;
        this.eventProvider = eventProvider;
        assert imageProvider != null;
        this.imageProvider = imageProvider;
        assert userProvider != null;
        this.userProvider = userProvider;
        assert helperProvider != null;
        this.helperProvider = helperProvider;
        assert dataProvider != null;
        this.dataProvider = dataProvider;
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
    }

    public static dagger.MembersInjector<MainActivity> create(
            dagger.MembersInjector<com.norbetro.discover.util.reactive.ResultActivity> baseInjector,
            javax.inject.Provider<com.norbetro.discover.navigation.NavigationPresenter> playerProvider,
            javax.inject.Provider<com.norbetro.discover.media.PlaylistManager> mediaProvider,
            javax.inject.Provider<com.norbetro.discover.playlists.PlaylistProvider> eventProvider,
            javax.inject.Provider<com.norbetro.discover.onboarding.OnboardingFlow> imageProvider,
            javax.inject.Provider<com.norbetro.discover.manager.AuthManager> userProvider,
            javax.inject.Provider<com.norbetro.discover.api2.DiscoverApi> helperProvider,
            javax.inject.Provider<com.norbetro.discover.manager.FeedSyncer> dataProvider,
            javax.inject.Provider<com.norbetro.discover.util.EnvironmentConfig> prefsProvider,
            javax.inject.Provider<com.norbetro.discover.manager.SongLoader> trackerProvider) {
        // Each provider has a distinct type argument, so passing two in the wrong order fails to
        // compile.
        return new MainActivityInjector(
                baseInjector,
                playerProvider,
                mediaProvider,
                eventProvider,
                imageProvider,
                userProvider,
                helperProvider,
                dataProvider,
                prefsProvider,
                trackerProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // Checked explicitly so a null activity fails here whether or not assertions are on.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base injection runs first, so ResultActivity's members are set before the fields below.
        baseInjector.injectMembers(instance);
        // Provider names do not match what they supply. Each line fixes which activity field gets
        // which type; for example, imageProvider fills onboarding.
        instance.presenter = playerProvider.get();
        instance.player = mediaProvider.get();
        instance.playlists = eventProvider.get();
        instance.onboarding = imageProvider.get();
        instance.session = userProvider.get();
        instance.artistService = helperProvider.get();
        instance.dataSource = dataProvider.get();
        instance.networkMonitor = prefsProvider.get();
        // Unlike the fields above, songLoader is assigned from b.a.a_2.a applied to the provider
        // itself rather than from get().
        instance.songLoader = b.a.a_2.a(trackerProvider);
    }
}
