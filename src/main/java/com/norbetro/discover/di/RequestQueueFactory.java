/*
 * Supplies the object built by AppModule.provideHttpQueue to the dependency graph. get delegates
 * to provideRequestQueue, which reads a Context and an OkHttpClient from the two providers on
 * every call and passes both to the module; create is the static entry that wires the three
 * dependencies together.
 */
package com.norbetro.discover.di;

import android.content.Context;

import com.android.a.m;

import d.u;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RequestQueueFactory implements Factory {
  private final AppModule module;
  private final Provider<Context> contextProvider;
  private final Provider<okhttp3.OkHttpClient> configProvider;

  public RequestQueueFactory(AppModule module, Provider<Context> contextProvider, Provider<okhttp3.OkHttpClient> configProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise the arguments are
    // stored without any check.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
  }

  /**
   * A null from the module becomes a NullPointerException here, so callers of get never receive
   * null from this factory.
   */
  public m provideRequestQueue() {
    m result = module.provideHttpQueue(contextProvider.get(), configProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    return result;
  }

  @Override
  public Object get() {
    return provideRequestQueue();
  }

  public static Factory<com.android.volley.RequestQueue> create(AppModule module, Provider<Context> contextProvider, Provider<okhttp3.OkHttpClient> configProvider) {
    return new RequestQueueFactory(module, contextProvider, configProvider);
  }
}
