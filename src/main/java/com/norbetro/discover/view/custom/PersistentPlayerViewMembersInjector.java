/*
 * Fills the presenter field of a PersistentPlayerView. create and the constructor store the
 * base-class injector and a presenter provider; injectMembers first runs the base injector, then
 * makes one get() call and writes the result into the field.
 */
package com.norbetro.discover.view.custom;

import android.support.v4.widget.NestedScrollView;

import com.norbetro.discover.presenter.PlayerPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills PersistentPlayerView's injected fields: base class members, then presenter.
 */
public final class PersistentPlayerViewMembersInjector implements MembersInjector<PersistentPlayerView> {
  private final MembersInjector<NestedScrollView> baseInjector;
  private final Provider<PlayerPresenter> presenterProvider;

  public PersistentPlayerViewMembersInjector(MembersInjector<NestedScrollView> baseInjector, Provider<PlayerPresenter> presenterProvider) {
    // Asserts run only when assertions are enabled; otherwise a null is stored and fails at the
    // first injectMembers call.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PersistentPlayerView> create(MembersInjector<NestedScrollView> baseInjector, Provider<PlayerPresenter> presenterProvider) {
    return new PersistentPlayerViewMembersInjector(baseInjector, presenterProvider);
  }

  @Override
  public void injectMembers(PersistentPlayerView instance) {
    // A null instance is rejected before either step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // A direct write, so PersistentPlayerView's presenter field must be reachable from this
    // package.
    instance.presenter = presenterProvider.get();
  }
}
