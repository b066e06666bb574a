/*
 * Screen host driven by NavigationPresenter: it pushes, replaces, sets the root of or pops
 * screens, shows overlays, controls the drawer, seeks, dismisses progress and refreshes.
 */
package com.norbetro.discover.navigation;

import com.norbetro.discover.view.Labeled;
import com.norbetro.discover.view.Listable;

public interface NavigationView {
  void pushScreen(Listable fragment);

  void showOverlay(Labeled labeled);

  void replaceScreen(Listable fragment);

  void setRootScreen(Listable fragment);

  void seekTo(long value);

  void dismissProgress();

  void popScreen();

  void closeDrawer();

  boolean canGoBack();

  boolean isDrawerOpen();

  void refresh();
}
