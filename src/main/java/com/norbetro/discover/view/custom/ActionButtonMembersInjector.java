/*
 * Fills the presenter field of an ActionButton. create and the constructor store the base-class
 * injector and a presenter provider; injectMembers first runs the base injector, then makes one
 * get() call and writes the result into the field.
 */
package com.norbetro.discover.view.custom;

import android.widget.LinearLayout;

import com.norbetro.discover.presenter.HomePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills ActionButton's injected fields: base class members, then presenter.
 */
public final class ActionButtonMembersInjector implements MembersInjector<ActionButton> {
  private final MembersInjector<LinearLayout> baseInjector;
  private final Provider<HomePresenter> presenterProvider;

  public ActionButtonMembersInjector(MembersInjector<LinearLayout> baseInjector, Provider<HomePresenter> presenterProvider) {
    // Asserts run only when assertions are enabled; otherwise a null passes here and fails later
    // in injectMembers.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ActionButton> create(MembersInjector<LinearLayout> baseInjector, Provider<HomePresenter> presenterProvider) {
    return new ActionButtonMembersInjector(baseInjector, presenterProvider);
  }

  @Override
  public void injectMembers(ActionButton instance) {
    // A null instance is rejected before either step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // This direct write works because ActionButton's presenter field has no access modifier and
    // both classes are in the same package.
    instance.presenter = presenterProvider.get();
  }
}
