/*
 * Dagger factory that builds a new HomePresenter with its no-argument constructor on each get
 * call, then runs the members injector on it before returning it.
 */
package com.norbetro.discover.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class HomePresenterFactory implements Factory {
    private final MembersInjector<HomePresenter> membersInjector;

    public HomePresenterFactory(MembersInjector<HomePresenter> membersInjector) {
        // The null check runs only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public static Factory<HomePresenter> create(MembersInjector<HomePresenter> membersInjector) {
        return new HomePresenterFactory(membersInjector);
    }

    public HomePresenter createPresenter() {
        HomePresenter instance = new HomePresenter();
        membersInjector.injectMembers(instance);
        return instance;
    }

    @Override
    public Object get() {
        return createPresenter();
    }
}
