/*
 * Shows a paged song list in a RecyclerView backed by PlaylistAdapter, and its ExpandableView
 * methods let a caller push item ranges, change the selection and toggle the loading overlay,
 * login prompt and empty-state prompt. They also adjust the list's bottom padding. onCreate
 * injects presenter and adapter, and onViewCreated attaches the presenter and wires the adapter,
 * layout manager and tap listener. onResume and onPause start and stop the presenter, then
 * onDestroy and onDetach detach and drop it. Taps on song rows reach presenter.onItemSelected
 * through TapListener, and page requests come back from the adapter through onPageRequested.
 */
package com.norbetro.discover.view.songlist;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.R;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.presenter.FeedPresenter;
import com.norbetro.discover.util.reactive.ChildAwareFragment;
import com.norbetro.discover.view.ExpandableView;
import com.norbetro.discover.view.adapter.BaseListAdapter;
import com.norbetro.discover.view.adapter.PlaylistAdapter;

import java.util.List;

public class SongListFragment extends ChildAwareFragment implements View.OnClickListener, BaseListAdapter.SelectionListener, ExpandableView {
    /**
     * Bundle key under which newInstance stores the screen id that getTitle returns.
     */
    private static final String ARG_KEY_SCREEN_ID = "songlistfragment_screen_id";

    FeedPresenter presenter;

    PlaylistAdapter adapter;

    private RecyclerView recyclerView;
    private FrameLayout rootLayout;
    private View loadingView;
    private View loginPrompt;
    /**
     * Starts false, so a first hide request is ignored and the loading view keeps whatever
     * visibility the layout gives it.
     */
    private boolean loading;

    private ObjectAnimator fadeAnimator;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment.
     */
    private Handler handler = new Handler();

    /**
     * Stores the screen id in the arguments; getTitle relies on those arguments existing.
     */
    public static SongListFragment newInstance(String screenId) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY_SCREEN_ID, screenId);

        SongListFragment fragment = new SongListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void setLoadingVisible(boolean visible) {
        // Repeated requests for the current state are dropped, so an ongoing fade is not
        // restarted.
        if (loading != visible) {
            loading = visible;
            if (!loading) {
                // Hiding starts from full opacity and fades to 0 over 150 ms; the view is set GONE
                // only when the fade ends.
                loadingView.setAlpha(1);
                if (fadeAnimator != null && fadeAnimator.isRunning()) {
                    fadeAnimator.cancel();
                }
                fadeAnimator = ObjectAnimator.ofFloat(loadingView, "alpha", 0).setDuration(150);
                fadeAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                fadeAnimator.start();
            } else {
                if (fadeAnimator != null) {
                    // Listeners are removed before cancel because cancelling an Animator also
                    // calls onAnimationEnd, which would otherwise set the view GONE right after it
                    // is shown.
                    fadeAnimator.removeAllListeners();
                    if (fadeAnimator.isRunning()) {
                        fadeAnimator.cancel();
                    }
                }
                loadingView.setAlpha(1);
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    final void hideLoadingView() {
        setLoadingVisible(false);
    }

    @Override
    public void collapseAll() {
        // Drops the bottom padding that hideAll adds and keeps the other three sides.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), 0);
    }

    @Override
    public void expandSection(int sectionIndex) {
        // After onDetach the recycler reference is null, so both checks keep the call from
        // reaching a view that is gone.
        if (isDetached()) return;
        if (recyclerView != null) {
            // The section index becomes the adapter's selected value, which PlaylistAdapter
            // compares against entry songIds.
            adapter.setSelectedPosition(sectionIndex, recyclerView);
        }
    }

    @Override
    public void onPageRequested(final int start, final int end) {
        // Called by the adapter, which has this fragment as its page listener from onViewCreated;
        // the range is forwarded unchanged.
        presenter.loadPage(start, end);
    }

    @Override
    public void showRange(List<PlaylistEntryData> entries, int totalCount, int offset) {
        // setItems takes totalCount before offset, whereas addItems in showRangeWithOffset takes
        // offset first; each call keeps its own parameters' order.
        adapter.setItems(entries.toArray(new PlaylistEntryData[entries.size()]), totalCount, offset);
    }

    @Override
    public void showRangeWithOffset(List<PlaylistEntryData> entries, int offset, int totalCount, int startIndex) {
        adapter.addItems(entries.toArray(new PlaylistEntryData[entries.size()]), offset, totalCount, startIndex);
    }

    @Override
    public void setExpanded(boolean expanded) {
        // The loading view has a white background when expanded and a transparent one otherwise,
        // and it is shown in either case.
        loadingView.setBackgroundColor(expanded ? Color.WHITE : Color.TRANSPARENT);
        setLoadingVisible(true);
    }

    @Override
    public void hideAll() {
        int playerHeight = getResources().getDimensionPixelSize(R.dimen.player_height);
        // Bottom padding equal to the player_height dimension makes the list content end that many
        // pixels above the view's bottom edge.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), playerHeight);
    }

    @Override
    public void setLocked(boolean locked) {
        // A locked state inflates the discover prompt and an unlocked one the sign-in prompt; each
        // button is looked up separately and wired only if that layout contains it.
        View emptyView = LayoutInflater.from(getContext()).inflate(locked ? R.layout.empty_songs_discover_prompt : R.layout.empty_songs_signin_prompt, null);
        View signUpButton = emptyView.findViewById(R.id.btnEmptySongsSignup);
        View discoverButton = emptyView.findViewById(R.id.btnEmptySongsDiscover);
        if (signUpButton != null) {
            signUpButton.setOnClickListener(this);
        }
        if (discoverButton != null) {
            discoverButton.setOnClickListener(this);
        }

        // playAll removes every child of rootLayout first, so repeated calls replace the prompt
        // instead of stacking copies.
        playAll();
        rootLayout.addView(emptyView);
    }

    @Override
    public String getTitle() {
        // Falls back to an empty string when no screen id was stored.
        return getArguments().getString(ARG_KEY_SCREEN_ID, "");
    }

    @Override
    public String getSubtitle() {
        return "Saved Songs";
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
    public void showHeader() {
        // The loading view is hidden 250 ms later on the fragment's handler through
        // HideLoadingRunnable.
        handler.postDelayed(HideLoadingRunnable.create(this), 250);
    }

    @Override
    public void showFooter() {
        adapter.reset(true);
    }

    @Override
    public void playAll() {
        rootLayout.removeAllViews();
    }

    @Override
    public void shuffleAll() {
        // Shows the login prompt found in onViewCreated; clearSelection hides it again.
        loginPrompt.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearSelection() {
        loginPrompt.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The sign-up button in the empty-state prompt and the one in the login prompt both open
        // the same presenter action.
        switch (v.getId()) {
            case R.id.btnEmptySongsDiscover:
                presenter.refreshFeed();
                break;
            case R.id.btnEmptySongsSignup:
            case R.id.btnSignup:
                presenter.openNowPlaying();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here so presenter and adapter are set before onViewCreated uses them.
        ApplicationController.getInstance().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_song_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy runs before onDetach, so the presenter is still set when it is detached here.
        presenter.detachView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With recyclerView null, expandSection returns before touching the adapter.
        presenter = null;
        recyclerView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Presenter work follows the resumed period of the fragment: it starts in onResume and
        // stops here.
        presenter.onStop();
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

        rootLayout = (FrameLayout) view.findViewById(R.id.rootFrameLayout);
        loadingView = view.findViewById(R.id.loading_song_list);
        recyclerView = (RecyclerView) view.findViewById(R.id.song_list_recycler);

        loginPrompt = view.findViewById(R.id.songsLoginPrompt);
        loginPrompt.findViewById(R.id.btnSignup).setOnClickListener(this);

        // The adapter reports page requests back to this fragment through onPageRequested.
        adapter.setPageListener(this);
        recyclerView.setAdapter(adapter);
        // PlaylistAdapter needs a vertical LinearLayoutManager for its visible-range lookups,
        // which return NO_POSITION for any other layout manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnItemTouchListener(new TapListener(view.getContext()));
    }

    /**
     * Turns single taps on song rows into presenter selections without taking scrolls or other
     * gestures from RecyclerView.
     */
    public class TapListener implements RecyclerView.OnItemTouchListener {
        private boolean tapEnabled = true;
        GestureDetector gestureDetector;

        public TapListener(Context context) {
            // Because onSingleTapUp returns true, gestureDetector.onTouchEvent reports true on the
            // up event of a single tap.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            // Each new gesture re-enables taps and undoes any earlier disallow request.
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                tapEnabled = true;
            }
            if (tapEnabled) {
                View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                // The detector is fed only while a row is under the pointer, and only a completed
                // single tap lets the selection code run.
                if (child != null && gestureDetector.onTouchEvent(motionEvent)) {
                    // The adapter position of the tapped row is what presenter.onItemSelected
                    // receives.
                    int position = recyclerView.getChildPosition(child);
                    PlaylistAdapter adapter = (PlaylistAdapter) recyclerView.getAdapter();
                    // Only song rows react to taps
                    if (adapter != null && adapter.getItemViewType(position) == BaseListAdapter.NORMAL_VIEW_TYPE) {
                        presenter.onItemSelected(position);
                        // Returning true claims the event, so RecyclerView does not also handle
                        // it.
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Left empty because the selection is already forwarded during interception.
         */
        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            // While a child asks not to be intercepted, taps stay off until the next gesture
            // starts.
            tapEnabled = !disallowIntercept;
        }
    }
}
