/*
 * Supplies OnboardingFlow instances from AppModule.provideBootstrapInfo, which needs no other
 * dependencies. Each get call builds a new flow, and a null result is rejected with
 * NullPointerException.
 */
package com.norbetro.discover.di;

import com.norbetro.discover.onboarding.OnboardingFlow;

import dagger.internal.Factory;

public final class BootstrapInfoProvider implements Factory<OnboardingFlow> {
  private final AppModule module;

  public BootstrapInfoProvider(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OnboardingFlow get() {
    OnboardingFlow provided = module.provideBootstrapInfo();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OnboardingFlow> create(AppModule module) {
    return new BootstrapInfoProvider(module);
  }
}
