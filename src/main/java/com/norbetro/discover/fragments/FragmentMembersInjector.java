package com.norbetro.discover.fragments;

import android.support.v4.app.Fragment;

import com.norbetro.discover.manager.AuthManager;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.util.EnvironmentConfig;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FragmentMembersInjector
  implements MembersInjector<LoginFragment2>
{
  private final MembersInjector<Fragment> fragmentSupplier;
  private final Provider<NavigationPresenter> sessionProvider;
  private final Provider<AuthManager> accountProvider;
  private final Provider<EnvironmentConfig> eventBusProvider;

  /**
   * The providers are checked only by assert, which has no effect unless assertions are enabled.
   */
  public FragmentMembersInjector (MembersInjector<Fragment> fragmentSupplier, Provider<NavigationPresenter> sessionProvider, Provider<AuthManager> accountProvider, Provider<EnvironmentConfig> eventBusProvider)
  {
    assert (fragmentSupplier != null);
    this.fragmentSupplier = fragmentSupplier;
    assert (sessionProvider != null);
    this.sessionProvider = sessionProvider;
    assert (accountProvider != null);
    this.accountProvider = accountProvider;
    assert (eventBusProvider != null);
    this.eventBusProvider = eventBusProvider;
  }

  /**
   * A null instance throws at once. The Fragment-level members are injected first, then navigator,
   * userManager and analytics, each read fresh from its provider on every call.
   */
  @Override public void injectMembers (LoginFragment2 instance)
  {
    if (instance == null)
    {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    this.fragmentSupplier.injectMembers(instance);
    instance.navigator = (this.sessionProvider.get());
    instance.userManager = (this.accountProvider.get());
    instance.analytics = (this.eventBusProvider.get());
  }

  public static MembersInjector<LoginFragment2> create (MembersInjector<Fragment> fragmentSupplier, Provider<NavigationPresenter> sessionProvider, Provider<AuthManager> accountProvider, Provider<EnvironmentConfig> eventBusProvider)
  {
    return new FragmentMembersInjector(fragmentSupplier, sessionProvider, accountProvider, eventBusProvider);
  }
}
