/*
 * Builds the shared Gson through AppModule.provideGson, with its model, JsonElement and Date
 * adapters. Each get call produces a new Gson instance, and a null result is rejected.
 */
package com.norbetro.discover.di;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class GsonProvider implements Factory<Gson> {
  private final AppModule module;

  public GsonProvider(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    Gson provided = module.provideGson();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Gson> create(AppModule module) {
    return new GsonProvider(module);
  }
}
