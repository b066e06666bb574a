/*
 * Shows a genre list supplied by FeedPresenter2, with a play button, and serves as the presenter's
 * SongsView. onCreate injects the presenter and adapter and passes the presenter an optional
 * source of song ids and a playlist id from the arguments. onViewCreated attaches the view and
 * wires up the list, the button and tap handling, and onDestroy detaches it. The fragment is
 * itself the list's item touch listener and passes the tapped adapter position straight to the
 * presenter. The view callbacks fade a loading overlay, enable or disable the play button, and
 * shift the bottom spacing of the button and the list for the player.
 */
package com.norbetro.discover.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.R;
import com.norbetro.discover.content.model.Genre;
import com.norbetro.discover.presenter.FeedPresenter2;
import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.util.reactive.ChildAwareFragment;
import com.norbetro.discover.view.SongsView;
import com.norbetro.discover.view.adapter.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

public class GenreSelectionFragment extends ChildAwareFragment implements RecyclerView.OnItemTouchListener, View.OnClickListener, SongsView {
  /**
   * Package-private so it can be injected; cleared in onDetach.
   */
  FeedPresenter2 presenter;
  ViewModelProvider adapter;

  private RecyclerView recyclerView;
  private View loadingView;
  private View playButton;
  /**
   * Starts true, so the first hide request fades the overlay out and a show request before any
   * hide is ignored.
   */
  private boolean loadingShown = true;
  private ObjectAnimator loadingAnimator;
  private View playButtonGroup;
  /**
   * Cleared while a child disallows intercepting; every ACTION_DOWN sets it again.
   */
  private boolean touchEnabled = true;

  /**
   * Hiding fades alpha to 0 over 150 ms and then sets the overlay GONE; showing also switches the
   * play button to the pressed confirm background.
   */
  private void setLoadingVisible(boolean show) {
    if (loadingShown != show) {
      loadingShown = show;
      if (!loadingShown) {
        loadingView.setAlpha(1f);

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
        // Requires onViewCreated to have run, since playButton is assigned there.
        playButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.confirm_genres_pressed));

        // Listeners are removed before cancel because a cancelled animator still calls
        // onAnimationEnd, which would hide the overlay that was just shown.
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

  /**
   * The arguments are an empty bundle, so onCreate takes its non-null branch and reads null for
   * both keys.
   */
  public static GenreSelectionFragment newInstance() {
    Bundle arguments = new Bundle();
    GenreSelectionFragment genreSelectionFragment = new GenreSelectionFragment();
    genreSelectionFragment.setArguments(arguments);
    return genreSelectionFragment;
  }

  public static GenreSelectionFragment newInstanceWithSongs(List<Integer> songIds, String screenId) {
    Bundle args = new Bundle();
    // Copied into an ArrayList, the type that Bundle stores; a null songIds list throws here.
    args.putIntegerArrayList("genres_injected_song_ids", new ArrayList<>(songIds));
    args.putString("genres_injected_playlist_id", screenId);

    GenreSelectionFragment fragment = new GenreSelectionFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void showSongs(List<Genre> genresList) {
    // Replaces the genres and redraws every row.
    adapter.setGenres(genresList);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void setLoading(boolean loading) {
    loadingView.setBackgroundColor(loading ? Color.WHITE : Color.TRANSPARENT);
    // The overlay is made visible for both values; within this class only shuffle fades it out.
    setLoadingVisible(true);
  }

  @Override
  public void showError() {
    // Re-enables the play button that playAll disabled and leaves the overlay as it is.
    playButton.setEnabled(true);
  }

  @Override
  public String getTitle() {
    return "select_genres";
  }

  @Override
  public String getSubtitle() {
    return MiscUtils.getString(R.string.title_screen_genre_selection);
  }

  @Override
  public Integer getPosition() {
    return null;
  }

  @Override
  public boolean isSelected() {
    // Reports the application-wide content-model readiness rather than any state of this fragment.
    return ApplicationController.isContentModelReady();
  }

  @Override
  public void playAll() {
    // While disabled, taps on the button are ignored until showError enables it again.
    playButton.setEnabled(false);
  }

  @Override
  public void shuffle() {
    setLoadingVisible(false);
  }

  @Override
  public void showEmptyState() {
    // Raises the button group above the player and pads the list by the player height plus the
    // progress height; for example, 64 px and 4 px give a bottom padding of 68 px.
    int bottomMargin = getResources().getDimensionPixelSize(R.dimen.player_height);
    int songProgressHeight = getResources().getDimensionPixelSize(R.dimen.song_progress_height);
    ((ViewGroup.MarginLayoutParams)playButtonGroup.getLayoutParams()).bottomMargin = bottomMargin;

    recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), bottomMargin + songProgressHeight);
  }

  @Override
  public void refresh() {
    // Removes the button margin and leaves only the song progress height as list padding, which
    // undoes showEmptyState.
    int songProgressHeight = getResources().getDimensionPixelSize(R.dimen.song_progress_height);

    ((ViewGroup.MarginLayoutParams)playButtonGroup.getLayoutParams()).bottomMargin = 0;
    recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), songProgressHeight);
  }

  @Override
  public void onClick(View view) {
    // Only btnPlay is given this listener, in onViewCreated.
    switch (view.getId()) {
      case R.id.btnPlay:
        presenter.onPlayAllClick();
        break;
    }
  }

  /**
   * Reports handled only on a single tap-up, so taps are intercepted and scrolls are not.
   */
  private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      return true;
    }
  });

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ApplicationController.getInstance().getAppComponent().inject(this);

    // With arguments, the presenter gets the song ids and playlist id, either of which is null
    // when its key is absent; without arguments it gets two nulls.
    if (getArguments() != null) {
      presenter.setSource(getArguments().getIntegerArrayList("genres_injected_song_ids"), getArguments().getString("genres_injected_playlist_id"));
    } else {
      presenter.setSource(null, null);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_genre_selection, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.detachView();
  }

  @Override
  public void onDetach() {
    // Clears the click listener and the touch hook before dropping references; this relies on
    // onViewCreated having set the views.
    playButton.setOnClickListener(null);
    playButton = null;
    recyclerView.removeOnItemTouchListener(this);
    recyclerView = null;
    presenter = null;

    super.onDetach();
  }

  /**
   * Claims only a single tap over a row and passes that raw adapter position to
   * presenter.onItemClick, with no section offset.
   */
  @Override
  public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
    if (e.getActionMasked() == MotionEvent.ACTION_DOWN) touchEnabled = true;
    if (touchEnabled) {
      View childView = rv.findChildViewUnder(e.getX(), e.getY());

      if (childView != null && gestureDetector.onTouchEvent(e)) {
        presenter.onItemClick(rv.getChildPosition(childView));
        return true;
      }
    }

    return false;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Paired with presenter.onStart in onResume.
    presenter.onStop();
  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    touchEnabled = !disallowIntercept;
  }

  @Override
  public void onResume() {
    super.onResume();
    presenter.onStart();
  }

  @Override
  public void onTouchEvent(RecyclerView rv, MotionEvent e) {

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    presenter.attachView(this);

    loadingView = view.findViewById(R.id.loading_genres);
    recyclerView = (RecyclerView)view.findViewById(R.id.genres_recycler);
    playButtonGroup = view.findViewById(R.id.playButtonGroup);
    playButton = view.findViewById(R.id.btnPlay);
    playButton.setOnClickListener(this);
    // The fragment itself handles row taps; onDetach removes it again.
    recyclerView.addOnItemTouchListener(this);

    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
  }
}
