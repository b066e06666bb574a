/*
 * Turns navigation requests into screen changes on a NavigationView that it holds only weakly.
 * Each public method first looks up the view through currentView and does nothing, or returns
 * false, when no view is attached or it has been collected. attachView(NavigationView) must
 * therefore come before anything else takes effect. Named screens go through navigate, which
 * builds the fragment with createScreen and either pushes it or replaces the current one.
 */
package com.norbetro.discover.navigation;

import com.norbetro.discover.fragments.DiscoverFeedFragment;
import com.norbetro.discover.fragments.GenreSelectionFragment;
import com.norbetro.discover.fragments.LoginFragment2;
import com.norbetro.discover.fragments.PlaylistListFragment;
import com.norbetro.discover.fragments.RecentlyPlayedFragment;
import com.norbetro.discover.fragments.SearchArtistsFragment;
import com.norbetro.discover.fragments.ArtistInfoFragment;
import com.norbetro.discover.fragments.SongListFragment;
import com.norbetro.discover.fragments.injection.PlaylistItemListFragment;
import com.norbetro.discover.menu.MenuOption;
import com.norbetro.discover.util.Analytics;
import com.norbetro.discover.view.Listable;

import java.lang.ref.WeakReference;
import java.util.List;

public class NavigationPresenter {
  /**
   * Weak so the presenter does not keep a discarded view alive; it may read as empty at any later
   * call.
   */
  private WeakReference<NavigationView> viewRef;

  private void navigate(String name, boolean isNewScreen, List<Integer> ids,
      String genre) {
    // The screen is built only when a view exists to receive it.
    NavigationView view = currentView();
    if (view != null) {
      if (isNewScreen) view.pushScreen(createScreen(name, ids, genre));
      else view.replaceScreen(createScreen(name, ids, genre));
    }
  }

  /**
   * Names accepted by MenuOption.isRegistered use the first switch, and a registered name with no
   * case there returns null. Any other name falls to the second switch, whose default opens a
   * PlaylistItemListFragment with the name as both arguments: "rock" gives newInstance("rock",
   * "rock", true).
   */
  private Listable createScreen(String name, List<Integer> ids, String genre) {
    Listable fragment = null;
    if (MenuOption.isRegistered(name)) {
      switch (name) {
        case "now_playing":
          fragment = SongListFragment.newInstance(name, "discover_songs_playlist", false);
          break;
        case "discover_feed":
          fragment = DiscoverFeedFragment.newInstance(name);
          break;
        case "search_artists":
          fragment = new SearchArtistsFragment();
          break;
        case "playlists":
          fragment = PlaylistListFragment.newInstance(name);
          break;
        case "play_history":
          fragment = RecentlyPlayedFragment.newInstance(name);
          break;
        case "saved_songs":
          fragment = com.norbetro.discover.view.songlist.SongListFragment.newInstance(name);
          break;
        case "select_genres":
          // ids must be non-null; then either a non-empty list or a non-null genre picks the
          // song-seeded variant. An empty list with genre "jazz" still takes it, while null ids
          // always fall back to newInstance(), even with a genre.
          if (ids != null && (ids.size() > 0 || genre != null)) {
            fragment = GenreSelectionFragment.newInstanceWithSongs(ids, genre);
          } else {
            fragment = GenreSelectionFragment.newInstance();
          }
          break;
      }
    } else {
      switch (name) {
        case "list_trending_songs":
          fragment = SongListFragment.newInstance(name, "trending_songs_playlist",
              false);
          break;
        case "list_new_finds":
          fragment = SongListFragment.newInstance(name, "new_finds_playlist", false);
          break;
        default:
          fragment = PlaylistItemListFragment.newInstance(name, name, true);
          break;
      }
    }
    return fragment;
  }

  private NavigationView currentView() {
    return viewRef != null && viewRef.get() != null ? viewRef.get() : null;
  }

  public void showFeed() {
    NavigationView view = currentView();
    if (view != null) {
      view.showOverlay(new LoginFragment2());
    }
  }

  public void showTab(int tab) {
    NavigationView view = currentView();
    if (view != null) {
      view.showOverlay(ArtistInfoFragment.newInstance(tab));
      // The tab is recorded in Analytics only when a view was there to show it.
      Analytics.trackTab(tab);
    }
  }

  public void attachView(NavigationView view) {
    // Clears the old reference before replacing it, so the previous view is no longer reachable
    // from here.
    if (viewRef != null) viewRef.clear();
    viewRef = new WeakReference<>(view);
  }

  /**
   * Set the root screen presented in the view.
   */
  public void attachView(Listable fragment) {
    // Although it shares its name with the view-attaching overload, this attaches nothing; it only
    // sets the root screen on the view already attached.
    NavigationView view = currentView();
    if (view != null) {
      view.setRootScreen(fragment);
    }
  }

  /**
   * Open a new screen in the view hierarchy.
   */
  public void openScreen(String name) {
    navigate(name, true, null, null);
  }

  public void openScreenWithIds(String name, List<Integer> ids, String genre) {
    // Unlike openScreen, this replaces the current screen instead of pushing a new one; ids and
    // genre matter only when name is "select_genres".
    navigate(name, false, ids, genre);
  }

  public void popScreen() {
    NavigationView view = currentView();
    if (view != null) {
      view.popScreen();
    }
  }

  public void replaceScreen(String name) {
    navigate(name, false, null, null);
  }

  public void closeDrawer() {
    NavigationView view = currentView();
    if (view != null) {
      view.closeDrawer();
    }
  }

  public boolean isDrawerOpen() {
    NavigationView view = currentView();
    return view == null ? false : view.isDrawerOpen();
  }

  public boolean canGoBack() {
    NavigationView view = currentView();
    return view == null ? false : view.canGoBack();
  }

  public void refresh() {
    NavigationView view = currentView();
    if (view != null) {
      view.refresh();
    }
  }

  /**
   * Dismisses the loading progress in the view.
   */
  public void dismissProgress() {
    NavigationView view = currentView();
    if (view != null) {
      view.dismissProgress();
    }
  }

  /**
   * Asks the view to seek to position zero.
   */
  public void seekToStart() {
    NavigationView view = currentView();
    if (view != null) {
      view.seekTo(0);
    }
  }
}
