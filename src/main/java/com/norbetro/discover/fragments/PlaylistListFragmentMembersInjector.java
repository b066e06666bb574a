/*
 * Dagger members injector for PlaylistListFragment. It injects the ChildAwareFragment fields
 * through the base injector and then sets the adapter and presenter fields from their providers,
 * which is why those two fields are package-private. create wraps the constructor, and
 * injectMembers must run before the fragment's view code uses either field.
 */
package com.norbetro.discover.fragments;

import com.norbetro.discover.presenter.PlaylistPresenter;
import com.norbetro.discover.util.reactive.ChildAwareFragment;
import com.norbetro.discover.view.adapter.PlaylistListAdapter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PlaylistListFragmentMembersInjector implements MembersInjector<PlaylistListFragment> {
    private final MembersInjector<ChildAwareFragment> baseInjector;
    private final Provider<PlaylistListAdapter> adapterProvider;
    private final Provider<PlaylistPresenter> presenterProvider;

    public PlaylistListFragmentMembersInjector(MembersInjector<ChildAwareFragment> baseInjector, Provider<PlaylistListAdapter> adapterProvider, Provider<PlaylistPresenter> presenterProvider) {
        // These asserts are checked only when Java assertions are enabled; otherwise a null
        // provider goes unnoticed until injectMembers calls it.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert adapterProvider != null;
        this.adapterProvider = adapterProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<PlaylistListFragment> create(MembersInjector<ChildAwareFragment> baseInjector, Provider<PlaylistListAdapter> adapterProvider, Provider<PlaylistPresenter> presenterProvider) {
        return new PlaylistListFragmentMembersInjector(baseInjector, adapterProvider, presenterProvider);
    }

    @Override
    public void injectMembers(PlaylistListFragment instance) {
        // Rejects a null fragment before any injector or provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass fields are filled before this class's own fields, and each get call asks the
        // provider for the instance to assign.
        this.baseInjector.injectMembers(instance);
        instance.adapter = this.adapterProvider.get();
        instance.presenter = this.presenterProvider.get();
    }
}
