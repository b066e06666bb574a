/*
 * Dagger factory for DiscoverPresenter: each get call pulls a value from each of the four
 * providers, passes them to the constructor in order, then runs the members injector on the new
 * instance before returning it. No instance is cached, so every call yields a separate presenter.
 */
package com.norbetro.discover.presenter;

import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.manager.FeedSyncer;
import com.norbetro.discover.media.PlaylistManager;
import com.norbetro.discover.navigation.NavigationPresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscoverPresenterFactory implements Factory {
    private final MembersInjector<DiscoverPresenter> membersInjector;
    private final Provider<NavigationPresenter> repositoryProvider;
    private final Provider<PlaylistManager> mediaPlayerProvider;
    private final Provider<PlaylistProvider> playlistProvider;
    private final Provider<FeedSyncer> playlistStoreProvider;

    public DiscoverPresenterFactory(MembersInjector<DiscoverPresenter> membersInjector, Provider<NavigationPresenter> repositoryProvider, Provider<PlaylistManager> mediaPlayerProvider, Provider<PlaylistProvider> playlistProvider, Provider<FeedSyncer> playlistStoreProvider) {
        // These asserts check for null only when assertions are enabled; with them off, a null is
        // stored and fails later with NullPointerException inside createPresenter.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert mediaPlayerProvider != null;
        this.mediaPlayerProvider = mediaPlayerProvider;
        assert playlistProvider != null;
        this.playlistProvider = playlistProvider;
        assert playlistStoreProvider != null;
        this.playlistStoreProvider = playlistStoreProvider;
    }

    public static Factory<DiscoverPresenter> create(MembersInjector<DiscoverPresenter> membersInjector, Provider<NavigationPresenter> repositoryProvider, Provider<PlaylistManager> mediaPlayerProvider, Provider<PlaylistProvider> playlistProvider, Provider<FeedSyncer> playlistStoreProvider) {
        return new DiscoverPresenterFactory(membersInjector, repositoryProvider, mediaPlayerProvider, playlistProvider, playlistStoreProvider);
    }

    /**
     * Constructor injection comes first and member injection second, so injected members are set
     * after the constructor runs but before the caller receives the instance.
     */
    public DiscoverPresenter createPresenter() {
        DiscoverPresenter instance = new DiscoverPresenter(repositoryProvider.get(), mediaPlayerProvider.get(), playlistProvider.get(), playlistStoreProvider.get());
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * The raw Factory interface's get returns Object, so it only delegates to createPresenter,
     * which gives callers a typed result.
     */
    @Override
    public Object get() {
        return createPresenter();
    }
}
