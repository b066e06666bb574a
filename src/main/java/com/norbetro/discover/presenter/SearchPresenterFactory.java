/*
 * Dagger factory for DiscoverSongsPresenter: each get call draws one value from each of the four
 * providers, passes them to the constructor, and then runs the members injector on the new object
 * before returning it. No instance is kept, so every call builds a separate presenter.
 */
package com.norbetro.discover.presenter;

import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.manager.AuthManager;
import com.norbetro.discover.media.PlaylistManager;
import com.norbetro.discover.navigation.NavigationPresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchPresenterFactory implements Factory {
    private final MembersInjector<DiscoverSongsPresenter> membersInjector;
    private final Provider<NavigationPresenter> repositoryProvider;
    private final Provider<PlaylistManager> mediaPlayerProvider;
    private final Provider<PlaylistProvider> playlistProvider;
    private final Provider<AuthManager> sourceProvider;

    public SearchPresenterFactory(MembersInjector<DiscoverSongsPresenter> membersInjector, Provider<NavigationPresenter> repositoryProvider, Provider<PlaylistManager> mediaPlayerProvider, Provider<PlaylistProvider> playlistProvider, Provider<AuthManager> sourceProvider) {
        // Each assert checks for null only when assertions are enabled; with them off, a null
        // provider is stored and causes NullPointerException in createPresenter.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert mediaPlayerProvider != null;
        this.mediaPlayerProvider = mediaPlayerProvider;
        assert playlistProvider != null;
        this.playlistProvider = playlistProvider;
        assert sourceProvider != null;
        this.sourceProvider = sourceProvider;
    }

    public static Factory<DiscoverSongsPresenter> create(MembersInjector<DiscoverSongsPresenter> membersInjector, Provider<NavigationPresenter> repositoryProvider, Provider<PlaylistManager> mediaPlayerProvider, Provider<PlaylistProvider> playlistProvider, Provider<AuthManager> sourceProvider) {
        return new SearchPresenterFactory(membersInjector, repositoryProvider, mediaPlayerProvider, playlistProvider, sourceProvider);
    }

    /**
     * Construction happens before member injection, so the constructor cannot rely on injected
     * members.
     */
    public DiscoverSongsPresenter createPresenter() {
        DiscoverSongsPresenter instance = new DiscoverSongsPresenter(repositoryProvider.get(), mediaPlayerProvider.get(), playlistProvider.get(), sourceProvider.get());
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * The raw Factory interface's get returns Object, so this only delegates to the typed
     * createPresenter.
     */
    @Override
    public Object get() {
        return createPresenter();
    }
}
