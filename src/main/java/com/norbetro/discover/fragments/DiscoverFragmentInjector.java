/*
 * Dagger members injector for GenreSelectionFragment. It first runs the injector for the
 * ChildAwareFragment base type, then fills the fragment's presenter and adapter fields from their
 * providers. Each provider's get() is called again on every injection.
 */
package com.norbetro.discover.fragments;

import dagger.MembersInjector;

import com.norbetro.discover.presenter.FeedPresenter2;
import com.norbetro.discover.util.reactive.ChildAwareFragment;
import com.norbetro.discover.view.adapter.ViewModelProvider;

import javax.inject.Provider;

public final class DiscoverFragmentInjector implements MembersInjector<GenreSelectionFragment> {
    private final MembersInjector<ChildAwareFragment> baseInjector;
    private final Provider<FeedPresenter2> sessionProvider;
    private final Provider<ViewModelProvider> viewModelProvider;

    public DiscoverFragmentInjector(MembersInjector<ChildAwareFragment> baseInjector, Provider<FeedPresenter2> sessionProvider, Provider<ViewModelProvider> viewModelProvider) {
        // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
        // stored and fails with a NullPointerException when injectMembers calls get().
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert viewModelProvider != null;
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<GenreSelectionFragment> create(MembersInjector<ChildAwareFragment> baseInjector, Provider<FeedPresenter2> sessionProvider, Provider<ViewModelProvider> viewModelProvider) {
        return new DiscoverFragmentInjector(baseInjector, sessionProvider, viewModelProvider);
    }

    @Override
    public void injectMembers(GenreSelectionFragment fragment) {
        // A null target is rejected up front with an explicit message instead of being passed to
        // the base injector.
        if (fragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            baseInjector.injectMembers(fragment);
            fragment.presenter = sessionProvider.get();
            fragment.adapter = viewModelProvider.get();
        }
    }
}
