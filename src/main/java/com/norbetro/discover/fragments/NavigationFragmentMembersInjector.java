/*
 * Dagger members injector for NavigationFragment. It first fills the fields declared on
 * ChildAwareFragment through the base injector, then sets accountManager from the AuthManager
 * provider and authNavigator from the NavigationPresenter provider. create is a static factory
 * around the constructor.
 */
package com.norbetro.discover.fragments;

import com.norbetro.discover.manager.AuthManager;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.util.reactive.ChildAwareFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NavigationFragmentMembersInjector implements MembersInjector<NavigationFragment> {
    private final MembersInjector<ChildAwareFragment> baseInjector;
    private final Provider<AuthManager> dataManagerProvider;
    private final Provider<NavigationPresenter> sessionStoreProvider;

    public NavigationFragmentMembersInjector(MembersInjector<ChildAwareFragment> baseInjector, Provider<AuthManager> dataManagerProvider, Provider<NavigationPresenter> sessionStoreProvider) {
        // The asserts run only when Java assertions are enabled; without them a null provider is
        // accepted here and only fails later, when injectMembers calls it.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
        assert sessionStoreProvider != null;
        this.sessionStoreProvider = sessionStoreProvider;
    }

    public static MembersInjector<NavigationFragment> create(MembersInjector<ChildAwareFragment> baseInjector, Provider<AuthManager> dataManagerProvider, Provider<NavigationPresenter> sessionStoreProvider) {
        return new NavigationFragmentMembersInjector(baseInjector, dataManagerProvider, sessionStoreProvider);
    }

    @Override
    public void injectMembers(NavigationFragment instance) {
        // Fails fast on a null target before any injector or provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass fields are injected before this class's own fields, and each get call asks
        // its provider for the instance to assign.
        this.baseInjector.injectMembers(instance);
        instance.accountManager = this.dataManagerProvider.get();
        instance.authNavigator = this.sessionStoreProvider.get();
    }
}
