/*
 * Builds SessionManager by resolving a TokenStore and passing it to AppModule.provideUserManager.
 * The SessionManager feeds both the HTTP client's token refresh interceptor and the request
 * executor. A null result from the module is rejected with NullPointerException.
 */
package com.norbetro.discover.di;

import com.norbetro.discover.auth.TokenStore;
import com.norbetro.discover.auth.SessionManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserManagerProvider implements Factory<SessionManager> {
  private final AppModule module;
  private final Provider<TokenStore> userStoreProvider;

  public UserManagerProvider(
      AppModule module, Provider<TokenStore> userStoreProvider) {
    assert module != null;
    this.module = module;
    assert userStoreProvider != null;
    this.userStoreProvider = userStoreProvider;
  }

  @Override
  public SessionManager get() {
    SessionManager provided = module.provideUserManager(userStoreProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SessionManager> create(
      AppModule module, Provider<TokenStore> userStoreProvider) {
    return new UserManagerProvider(module, userStoreProvider);
  }
}
