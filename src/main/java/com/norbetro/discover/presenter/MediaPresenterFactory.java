/*
 * Dagger factory for NowPlayingPresenter: each get call fetches a navigator and a playlist manager
 * from the two providers, constructs the presenter with them, and then applies the members
 * injector. Instances are not cached, so each call returns a new presenter.
 */
package com.norbetro.discover.presenter;

import com.norbetro.discover.media.PlaylistManager;
import com.norbetro.discover.navigation.NavigationPresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaPresenterFactory implements Factory {
    private final MembersInjector<NowPlayingPresenter> membersInjector;
    private final Provider<NavigationPresenter> repositoryProvider;
    private final Provider<PlaylistManager> mediaPlayerProvider;

    public MediaPresenterFactory(MembersInjector<NowPlayingPresenter> membersInjector, Provider<NavigationPresenter> repositoryProvider, Provider<PlaylistManager> mediaPlayerProvider) {
        // These asserts guard against null only when assertions are enabled; otherwise a null
        // provider fails later inside createPresenter.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert mediaPlayerProvider != null;
        this.mediaPlayerProvider = mediaPlayerProvider;
    }

    public static Factory<NowPlayingPresenter> create(MembersInjector<NowPlayingPresenter> membersInjector, Provider<NavigationPresenter> repositoryProvider, Provider<PlaylistManager> mediaPlayerProvider) {
        return new MediaPresenterFactory(membersInjector, repositoryProvider, mediaPlayerProvider);
    }

    /**
     * Member injection follows construction, so injected members are available only after this
     * method returns.
     */
    public NowPlayingPresenter createPresenter() {
        NowPlayingPresenter instance = new NowPlayingPresenter(repositoryProvider.get(), mediaPlayerProvider.get());
        membersInjector.injectMembers(instance);
        return instance;
    }

    @Override
    public Object get() {
        return createPresenter();
    }
}
