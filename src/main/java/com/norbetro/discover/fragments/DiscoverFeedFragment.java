/*
 * Hosts the discover feed list and serves as its PlaylistsView: showData fills a FeedAdapter,
 * setLoading and showError drive a fading loading overlay, and openDetails and sharePlaylist
 * change the list's bottom padding. The presenter and adapter fields are filled by injection in
 * onCreate. The view is attached to the presenter in onViewCreated and detached in onDestroy, and
 * onDetach nulls presenter and recyclerView. User taps reach the presenter by two routes: the
 * adapter calls onItemClick, and FeedTouchListener intercepts single taps on rows and maps them,
 * by item view type, to trending, new-finds or header actions. A custom action-bar button asks the
 * presenter to load discover songs.
 */
package com.norbetro.discover.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.R;
import com.norbetro.discover.activities.MainActivity;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.playlist.PlaylistData;
import com.norbetro.discover.presenter.DiscoverPresenter;
import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.util.reactive.ChildAwareFragment;
import com.norbetro.discover.view.PlaylistsView;
import com.norbetro.discover.view.adapter.FeedAdapter;

import java.util.List;

public class DiscoverFeedFragment extends ChildAwareFragment implements RecyclerItemClickListener.ItemClickListener, PlaylistsView {
  /**
   * Package-private rather than private so the injector in this package can assign it; null after
   * onDetach.
   */
  DiscoverPresenter presenter;
  /**
   * Injected, then given this fragment as click listener and the child fragment manager in
   * onViewCreated.
   */
  FeedAdapter adapter;

  private RecyclerView recyclerView;
  private View loadingView;
  /**
   * Tracks the requested overlay state so repeated calls with the same value do nothing; it starts
   * false, so a hide request before any show is ignored.
   */
  private boolean loadingShown;

  /**
   * Holds the last fade-out animator so a later show or hide can stop it.
   */
  private ObjectAnimator loadingAnimator;
  /**
   * Created with the fragment, so it posts to the looper of the thread that constructed it.
   */
  private Handler handler = new Handler();

  /**
   * Click handler for the btn_discovery_mode button inside the menu action view.
   */
  private void onModeButtonClick(View view) {
    presenter.loadDiscoverSongs();
  }

  private static void delayActivity(final MainActivity activity) {
    activity.spotlightDiscoveryMode(400);
  }

  /**
   * Hiding fades alpha to 0 over 150 ms and sets the overlay GONE when the fade ends; showing
   * makes it visible at full opacity at once.
   */
  private void setLoadingVisible(boolean visible) {
    if (loadingShown != visible) {
      loadingShown = visible;
      if (!loadingShown) {
        loadingView.setAlpha(1f);

        // A fade still in progress is stopped before a new animator replaces the field.
        if (loadingAnimator != null && loadingAnimator.isRunning()) {
          loadingAnimator.cancel();
        }

        loadingAnimator = ObjectAnimator.ofFloat(loadingView, "alpha", 0f)
            .setDuration(150);
        loadingAnimator.addListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animator) {
          }

          @Override
          public void onAnimationEnd(Animator animator) {
            loadingView.setVisibility(View.GONE);
          }

          @Override
          public void onAnimationCancel(Animator animator) {
          }

          @Override
          public void onAnimationRepeat(Animator animator) {
          }
        });
        loadingAnimator.start();
      } else {
        // Listeners are removed before cancel because a cancelled ObjectAnimator still reports
        // onAnimationEnd, which would set the just-shown overlay GONE.
        if (loadingAnimator != null) {
          loadingAnimator.removeAllListeners();
          if (loadingAnimator.isRunning()) {
            loadingAnimator.cancel();
          }
        }

        loadingView.setAlpha(1f);
        loadingView.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void showEmpty() {
    // The activity is captured and checked only now; after the 200 ms delay the runnable calls it
    // without checking again.
    final MainActivity activity = (MainActivity)getActivity();
    if (activity != null && isAdded()) {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          delayActivity(activity);
        }
      }, 200);
    }
  }

  @Override
  public void selectTab(int position) {
    // Returns early when detached or when no view exists, since recyclerView is set in
    // onViewCreated and cleared in onDetach.
    if (isDetached() || recyclerView == null) return;

    // The whole list is redrawn because a new layout mode can change every row.
    adapter.setLayoutMode(position);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onItemClick(View view, int position) {
    // A tap on the imgFeature view goes to the new-finds handler and a tap on any other view to
    // the trending handler, both with the position the adapter reported.
    if (view.getId() == R.id.imgFeature) {
      presenter.onNewFindsSongClick(position);
    } else {
      presenter.onTrendingSongClick(position);
    }
  }

  @Override
  public void showData(List<PlaylistData> trendingPlaylists, List<PlaylistData> spotlightPlaylists, List<PlaylistEntryData> trendingSongs, List<PlaylistEntryData> newSongs) {
    adapter.setPlaylists(trendingPlaylists);
    adapter.setFeaturedPlaylists(spotlightPlaylists);
    adapter.setTrendingSongs(trendingSongs);
    adapter.setNewSongs(newSongs);

    adapter.notifyDataSetChanged();
  }

  @Override
  public void setLoading(boolean loading) {
    // White background while loading, fully transparent otherwise.
    loadingView.setBackgroundColor(loading ? Color.WHITE : Color.TRANSPARENT);
    // The overlay is made visible with the chosen background; within this class only showError
    // fades it out.
    setLoadingVisible(true);
  }

  @Override
  public void showError() {
    // Only fades the loading overlay out; this method shows no error message.
    setLoadingVisible(false);
  }

  @Override
  public String getTitle() {
    // Reads the screen id stored by newInstance and falls back to discover_feed; it needs an
    // arguments bundle, so the fragment is expected to be built through newInstance.
    return getArguments().getString("discoverfeedfragment_screen_id", "discover_feed");
  }

  @Override
  public String getSubtitle() {
    return MiscUtils.getString(R.string.title_screen_discover_feed);
  }

  @Override
  public Integer getPosition() {
    return null;
  }

  @Override
  public boolean isSelected() {
    return true;
  }

  @Override
  public void openDetails() {
    // Sets the bottom padding to the player_height dimension and keeps the other three paddings;
    // sharePlaylist sets it back to 0.
    int targetPaddingBottom = getResources().getDimensionPixelSize(R.dimen.player_height);
    recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), targetPaddingBottom);
  }

  @Override
  public void sharePlaylist() {
    recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), 0);
  }

  /**
   * Stores screenId under the key that getTitle reads.
   */
  public static DiscoverFeedFragment newInstance(String screenId) {
    Bundle args = new Bundle();
    args.putString("discoverfeedfragment_screen_id", screenId);

    DiscoverFeedFragment fragment = new DiscoverFeedFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Inner class so it can reach the fragment's presenter; it claims single taps on feed rows and
   * converts the adapter position into an index within the tapped section.
   */
  public class FeedTouchListener implements RecyclerView.OnItemTouchListener {
    GestureDetector gestureDetector;
    /**
     * Cleared while a child disallows intercepting and set again on every ACTION_DOWN.
     */
    private boolean enabled = true;

    public FeedTouchListener(Context context) {
      // Reports handled only on a single tap-up, so scrolls and flings are never intercepted.
      gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
          return true;
        }
      });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
      if (e.getActionMasked() == MotionEvent.ACTION_DOWN) enabled = true;
      if (enabled) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());

        // Every event goes through the detector so it can follow the gesture; the detector returns
        // true only on the up event of a single tap over a row.
        if (childView != null && gestureDetector.onTouchEvent(e)) {
          int position = rv.getChildPosition(childView);
          FeedAdapter adapter = (FeedAdapter)rv.getAdapter();
          if (adapter != null) {
            // Taps are routed by the adapter's item view type
            int itemViewType = adapter.getItemViewType(position);
            // Type 5 rows follow the leading rows: with 2 leading rows, a tap at position 4 sends
            // index 2 to onTrendingItemClick.
            if (itemViewType == 5) {
              presenter.onTrendingItemClick(position - adapter.getLeadingItemCount());
              return true;
            } else if (itemViewType == 6) {
              // Type 6 rows are counted from getTotalItemCount: with a total of 10, a tap at
              // position 12 sends index 2.
              presenter.onNewFindsItemClick(position - adapter.getTotalItemCount());
              return true;
            } else if (itemViewType == 2) {
              // A type 2 header placed before getTotalItemCount is the trending header; one at or
              // after it is the new-finds header.
              if (position < adapter.getTotalItemCount()) {
                presenter.onTrendingHeaderClick();
              } else {
                presenter.onNewFindsHeaderClick();
              }
              return true;
            }
          }
        }
      }

      // Any other event is left to the RecyclerView and its children.
      return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
      // While a child claims the gesture, taps are not routed; routing resumes once it releases
      // or the next gesture starts.
      this.enabled = !disallowIntercept;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fills presenter and adapter from the app component; this must happen before onViewCreated,
    // which uses both.
    ApplicationController.getInstance().getAppComponent().inject(this);
    presenter.onStop();

    // Needed so onCreateOptionsMenu is called for this fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    MenuItem item = menu.add(Menu.NONE, R.id.menuGenres, Menu.NONE, "Genre Mix");
    // Inflating with the action bar's themed context styles the view like the bar; the host must
    // be an AppCompatActivity with a support action bar.
    LayoutInflater layoutInflater = LayoutInflater.from(((AppCompatActivity)getActivity()).getSupportActionBar().getThemedContext());
    View view = layoutInflater.inflate(R.layout.menu_option_discover, null);
    MenuItemCompat.setActionView(item, view);
    // Always shown as an action, so the custom view appears in the bar rather than in the overflow
    // menu.
    MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

    MenuItemCompat.getActionView(item).findViewById(R.id.btn_discovery_mode).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onModeButtonClick(view);
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_discover_feed, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Undoes the attachView made in onViewCreated.
    presenter.detachView();
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // After this, selectTab returns early; other callbacks that use these fields would find them
    // null.
    recyclerView = null;
    presenter = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Runs on every pause, paired with presenter.onStart in onResume.
    presenter.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    presenter.onStart();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    presenter.attachView(this);

    loadingView = view.findViewById(R.id.loading_feed);

    recyclerView = (RecyclerView)view.findViewById(R.id.discover_feed_recycler);
    // Tells the RecyclerView that its own size does not change when the adapter content changes.
    recyclerView.setHasFixedSize(true);
    adapter.setListener(this);
    // The child fragment manager lets the adapter host nested fragments that are owned by this
    // fragment.
    adapter.setFragmentManager(getChildFragmentManager());

    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
    // Adds the tap router, whose position mapping relies on the adapter set above.
    recyclerView.addOnItemTouchListener(new FeedTouchListener(view.getContext()));
  }
}
