/*
 * Builds a ViewModelProvider with its no-argument constructor, passes it to the a method of the
 * stored membersInjector, and returns it from b; create wraps the constructor, and the assert runs
 * only with assertions enabled.
 */
package com.norbetro.discover.view.adapter;

public final class ViewModelProviderFactory implements b.a.b_2<ViewModelProvider> {
  private final b.b_2<ViewModelProvider> membersInjector;

  public ViewModelProviderFactory(b.b_2<ViewModelProvider> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ViewModelProvider b() {
    ViewModelProvider instance = new ViewModelProvider();
    membersInjector.a(instance);
    return instance;
  }

  public static b.a.b_2<ViewModelProvider> create(b.b_2<ViewModelProvider> membersInjector) {
    return new ViewModelProviderFactory(membersInjector);
  }
}
