/*
 * Dagger factory for FeedPresenter2: each get call takes one value from each of the four
 * providers, builds the presenter through its constructor, then applies the members injector
 * before returning it. Nothing is cached, so repeated calls produce separate presenters with
 * separate handlers and subscriptions.
 */
package com.norbetro.discover.presenter;

import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.manager.GenreRepository;
import com.norbetro.discover.media.PlaylistManager;
import com.norbetro.discover.navigation.NavigationPresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedPresenterFactory2 implements Factory {
    private final MembersInjector<FeedPresenter2> membersInjector;
    private final Provider<NavigationPresenter> repositoryProvider;
    private final Provider<PlaylistManager> mediaPlayerProvider;
    private final Provider<PlaylistProvider> playlistProvider;
    private final Provider<GenreRepository> feedSourceProvider;

    public FeedPresenterFactory2(MembersInjector<FeedPresenter2> membersInjector, Provider<NavigationPresenter> repositoryProvider, Provider<PlaylistManager> mediaPlayerProvider, Provider<PlaylistProvider> playlistProvider, Provider<GenreRepository> feedSourceProvider) {
        // Null checks here run only when the JVM has assertions enabled; otherwise a null provider
        // surfaces as NullPointerException when createPresenter calls get on it.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert mediaPlayerProvider != null;
        this.mediaPlayerProvider = mediaPlayerProvider;
        assert playlistProvider != null;
        this.playlistProvider = playlistProvider;
        assert feedSourceProvider != null;
        this.feedSourceProvider = feedSourceProvider;
    }

    public static Factory<FeedPresenter2> create(MembersInjector<FeedPresenter2> membersInjector, Provider<NavigationPresenter> repositoryProvider, Provider<PlaylistManager> mediaPlayerProvider, Provider<PlaylistProvider> playlistProvider, Provider<GenreRepository> feedSourceProvider) {
        return new FeedPresenterFactory2(membersInjector, repositoryProvider, mediaPlayerProvider, playlistProvider, feedSourceProvider);
    }

    /**
     * The injector runs after construction, so injected members are not yet set inside the
     * constructor.
     */
    public FeedPresenter2 createPresenter() {
        FeedPresenter2 instance = new FeedPresenter2(repositoryProvider.get(), mediaPlayerProvider.get(), playlistProvider.get(), feedSourceProvider.get());
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * get exists to satisfy the raw Factory interface and returns createPresenter's result as
     * Object.
     */
    @Override
    public Object get() {
        return createPresenter();
    }
}
