/*
 * Builds FeedPresenter instances for Dagger. Each get call takes a navigator, an auth manager and
 * a playlist manager from their providers, constructs a new presenter and then runs the members
 * injector on it. Field injection therefore happens after constructor injection. The constructor's
 * null checks are Java assert statements, so they run only when assertions are enabled.
 */
package com.norbetro.discover.presenter;

import com.norbetro.discover.manager.AuthManager;
import com.norbetro.discover.manager.PlaylistManager;
import com.norbetro.discover.navigation.NavigationPresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements the raw Factory type, so get is declared to return Object; create hands the instance
 * out as Factory<FeedPresenter>.
 */
public final class FeedPresenterFactory implements Factory {
    private final MembersInjector<FeedPresenter> membersInjector;

    private final Provider<NavigationPresenter> navigatorProvider;

    private final Provider<AuthManager> userRepositoryProvider;

    private final Provider<PlaylistManager> feedRepositoryProvider;

    public FeedPresenterFactory(MembersInjector<FeedPresenter> membersInjector, Provider<NavigationPresenter> navigatorProvider, Provider<AuthManager> userRepositoryProvider, Provider<PlaylistManager> feedRepositoryProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
        assert userRepositoryProvider != null;
        this.userRepositoryProvider = userRepositoryProvider;
        assert feedRepositoryProvider != null;
        this.feedRepositoryProvider = feedRepositoryProvider;
    }

    /**
     * Returns a new presenter on every call; no instance is cached here, and each call asks every
     * provider again.
     */
    public FeedPresenter newPresenter() {
        FeedPresenter result = new FeedPresenter(navigatorProvider.get(), userRepositoryProvider.get(), feedRepositoryProvider.get());
        membersInjector.injectMembers(result);
        return result;
    }

    /**
     * Takes the same four arguments as the constructor and keeps them in the same order.
     */
    public static Factory<FeedPresenter> create(MembersInjector<FeedPresenter> membersInjector, Provider<NavigationPresenter> navigatorProvider, Provider<AuthManager> userRepositoryProvider, Provider<PlaylistManager> feedRepositoryProvider) {
        return new FeedPresenterFactory(membersInjector, navigatorProvider, userRepositoryProvider, feedRepositoryProvider);
    }

    @Override
    public Object get() {
        return newPresenter();
    }
}
