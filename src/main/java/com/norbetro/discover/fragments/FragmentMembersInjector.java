/*
 * Fills the injected fields of a LoginFragment2. injectMembers first runs the injector for the
 * Fragment supertype, then assigns navigator, userManager and analytics from their providers,
 * reading each provider again on every call. create is the static entry that builds the injector
 * from its four dependencies.
 */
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
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<NavigationPresenter> navigatorProvider;
  private final Provider<AuthManager> userManagerProvider;
  private final Provider<EnvironmentConfig> analyticsProvider;

  public FragmentMembersInjector (MembersInjector<Fragment> supertypeInjector, Provider<NavigationPresenter> navigatorProvider, Provider<AuthManager> userManagerProvider, Provider<EnvironmentConfig> analyticsProvider)
  {
    // These checks run only when assertions are enabled in the JVM.
    assert (supertypeInjector != null);
    this.supertypeInjector = supertypeInjector;
    assert (navigatorProvider != null);
    this.navigatorProvider = navigatorProvider;
    assert (userManagerProvider != null);
    this.userManagerProvider = userManagerProvider;
    assert (analyticsProvider != null);
    this.analyticsProvider = analyticsProvider;
  }

  @Override public void injectMembers (LoginFragment2 instance)
  {
    // A null target is rejected before any provider is read.
    if (instance == null)
    {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected before this class's own three, following the order of the
    // class hierarchy.
    this.supertypeInjector.injectMembers(instance);
    instance.navigator = this.navigatorProvider.get();
    instance.userManager = this.userManagerProvider.get();
    instance.analytics = this.analyticsProvider.get();
  }

  public static MembersInjector<LoginFragment2> create (MembersInjector<Fragment> supertypeInjector, Provider<NavigationPresenter> navigatorProvider, Provider<AuthManager> userManagerProvider, Provider<EnvironmentConfig> analyticsProvider)
  {
    return new FragmentMembersInjector(supertypeInjector, navigatorProvider, userManagerProvider, analyticsProvider);
  }
}
