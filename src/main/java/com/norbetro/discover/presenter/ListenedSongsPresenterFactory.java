/*
 * Builds ListenedSongsPresenter instances for Dagger. Each get call takes a navigator, a playlist
 * manager and a playlist provider from their providers, constructs a new presenter, and then runs
 * the members injector on it, so field injection follows constructor injection. The constructor's
 * null checks are Java assert statements and run only when assertions are enabled.
 */
package com.norbetro.discover.presenter;

import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.media.PlaylistManager;
import com.norbetro.discover.navigation.NavigationPresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements the raw Factory type, so get returns Object; create hands the instance out as
 * Factory<ListenedSongsPresenter>.
 */
public final class ListenedSongsPresenterFactory implements Factory {
    private final MembersInjector<ListenedSongsPresenter> membersInjector;

    private final Provider<NavigationPresenter> navigatorProvider;

    private final Provider<PlaylistManager> playerProvider;

    private final Provider<PlaylistProvider> playlistStoreProvider;

    public ListenedSongsPresenterFactory(MembersInjector<ListenedSongsPresenter> membersInjector, Provider<NavigationPresenter> navigatorProvider, Provider<PlaylistManager> playerProvider, Provider<PlaylistProvider> playlistStoreProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
        assert playerProvider != null;
        this.playerProvider = playerProvider;
        assert playlistStoreProvider != null;
        this.playlistStoreProvider = playlistStoreProvider;
    }

    /**
     * Builds a fresh presenter on every call; nothing is cached, and each call asks every provider
     * again.
     */
    public ListenedSongsPresenter newPresenter() {
        ListenedSongsPresenter result = new ListenedSongsPresenter(navigatorProvider.get(), playerProvider.get(), playlistStoreProvider.get());
        membersInjector.injectMembers(result);
        return result;
    }

    public static Factory<ListenedSongsPresenter> create(MembersInjector<ListenedSongsPresenter> membersInjector, Provider<NavigationPresenter> navigatorProvider, Provider<PlaylistManager> playerProvider, Provider<PlaylistProvider> playlistStoreProvider) {
        return new ListenedSongsPresenterFactory(membersInjector, navigatorProvider, playerProvider, playlistStoreProvider);
    }

    @Override
    public Object get() {
        return newPresenter();
    }
}
