/*
 * Shows a playlist's song list, pushed in by an injected DiscoverSongsPresenter through the
 * EntryListView methods, over a loading overlay, an optional login prompt and optional empty-state
 * layouts. newInstance stores the screen id, playlist key, empty layouts and login-prompt flag in
 * the arguments; onViewCreated attaches the presenter, wires the list and TapListener, then passes
 * it the playlist key. setBusy shows the loading overlay, and playEntry hides it 250 ms later
 * through SongListFragment_ShowRunnable, which fades it out over 150 ms. Its lifecycle matches the
 * recently-played screen: inject in onCreate, start in onResume, stop in onPause, detach in
 * onDestroy, and drop references in onDetach.
 */
package com.norbetro.discover.fragments;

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
import com.norbetro.discover.activities.MainActivity;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.playlist.entries.PlaylistBase;
import com.norbetro.discover.presenter.DiscoverSongsPresenter;
import com.norbetro.discover.util.reactive.ChildAwareFragment;
import com.norbetro.discover.view.EntryListView;
import com.norbetro.discover.view.adapter.SongListAdapter;

import java.util.List;

import javax.inject.Inject;

public class SongListFragment extends ChildAwareFragment implements View.OnClickListener, EntryListView {

    private static final String PARAM_SCREEN_ID = "songlistfragment_screen_id";
    private static final String PARAM_PLAYLIST_ID = "songlistfragment_playlist_id";
    private static final String PARAM_REFRESH_ON_LOAD = "songlistfragment_refresh_on_load";
    /**
     * These two keys hold layout resource ids, with -1 meaning no layout for that state.
     */
    private static final String PARAM_EMPTY_LOGGED_IN_LAYOUT = "songlistfragment_empty_logged_in";
    private static final String PARAM_EMPTY_LOGGED_OUT_LAYOUT = "songlistfragment_empty_logged_out";
    private static final String PARAM_SHOW_LOGIN_PROMPT = "songlistfragment_show_login_prompt";
    @Inject
    DiscoverSongsPresenter songListPresenter;
    @Inject
    SongListAdapter adapter;
    private FrameLayout rootFrame;
    private RecyclerView recyclerView;
    private View loadingView;
    /**
     * True while the loading overlay is shown; it starts false, so a hide request before any show
     * does nothing.
     */
    private boolean contentShown;
    private ObjectAnimator fadeAnimator;
    private PlaylistBase playlist;
    private View loginPromptView;
    /**
     * Created with the fragment, so delayed runnables run on the looper of the thread that created
     * it.
     */
    private Handler handler = new Handler();

    /**
     * Short form: no empty layouts and no login prompt.
     */
    public static SongListFragment newInstance(String screenId, String playlistId, boolean refreshOnLoad) {
        return newInstance(screenId, playlistId, refreshOnLoad, null, null, false);
    }

    public static SongListFragment newInstance(String screenId, String playlistId, boolean refreshOnLoad, Integer emptyLoggedInLayout, Integer emptyLoggedOutLayout, boolean showLoginPrompt) {
        Bundle args = new Bundle();
        args.putString(PARAM_SCREEN_ID, screenId);
        args.putString(PARAM_PLAYLIST_ID, playlistId);
        args.putBoolean(PARAM_REFRESH_ON_LOAD, refreshOnLoad);
        // A null layout is stored as -1, the value setEditable checks for.
        args.putInt(PARAM_EMPTY_LOGGED_IN_LAYOUT, emptyLoggedInLayout != null ? emptyLoggedInLayout : -1);
        args.putInt(PARAM_EMPTY_LOGGED_OUT_LAYOUT, emptyLoggedOutLayout != null ? emptyLoggedOutLayout : -1);
        args.putBoolean(PARAM_SHOW_LOGIN_PROMPT, showLoginPrompt);

        SongListFragment fragment = new SongListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only acts on a change of state: true shows the overlay at full alpha, false fades it to 0
     * over 150 ms and then makes it GONE.
     */
    private void setLoadingVisible(boolean isContentVisible) {
        if (contentShown != isContentVisible) {
            contentShown = isContentVisible;
            if (!contentShown) {
                loadingView.setAlpha(1.0f);
                if (fadeAnimator != null && fadeAnimator.isRunning())
                    fadeAnimator.cancel();
                // The animation has no start value, so it runs from the current alpha, which is
                // set to 1 just above.
                fadeAnimator = ObjectAnimator.ofFloat(loadingView, "alpha", 0f).setDuration(150);
                fadeAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Goes GONE only at the end of the fade, so the overlay stays visible
                        // while it fades.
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
                    // On Android, cancel() also calls onAnimationEnd, so the listeners are removed
                    // first; otherwise the cancelled fade would set the overlay GONE right after
                    // it is shown here.
                    fadeAnimator.removeAllListeners();
                    if (fadeAnimator.isRunning())
                        fadeAnimator.cancel();
                }
                loadingView.setAlpha(1.0f);
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called by SongListFragment_ShowRunnable when the delay from playEntry runs out.
     */
    final void hideLoading() {
        setLoadingVisible(false);
    }

    /**
     * Looked up once and cached until onDetach clears it.
     */
    public PlaylistBase getPlaylist() {
        if (playlist == null) {
            // Casts the host activity to MainActivity, so hosting this fragment in any other
            // activity throws ClassCastException here.
            playlist = ((MainActivity) getActivity()).playlistByName(getArguments().getString(PARAM_PLAYLIST_ID));
        }
        return playlist;
    }

    @Override
    public void setListPosition(int position) {
        // recyclerView is null before onViewCreated and after onDetach, so position updates
        // outside that window are dropped.
        if (!isDetached() && recyclerView != null) {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEntries(List<PlaylistEntryData> songs) {
        adapter.setEntries(songs);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setBusy(boolean isVisible) {
        // The flag only picks the overlay's background color, white or transparent.
        loadingView.setBackgroundColor(isVisible ? Color.WHITE : Color.TRANSPARENT);
        // Always shows the overlay, whatever the flag is.
        setLoadingVisible(true);
    }

    @Override
    public void showEmpty() {
        // Adds bottom padding equal to the player_height dimension; openEntry resets it to 0.
        int padding = getResources().getDimensionPixelSize(R.dimen.player_height);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), padding);
    }

    @Override
    public void setEditable(boolean loggedIn) {
        int resId;
        if (loggedIn) {
            // Picks the empty layout for the login state given; either value may be -1.
            resId = getArguments().getInt(PARAM_EMPTY_LOGGED_IN_LAYOUT);
        } else {
            resId = getArguments().getInt(PARAM_EMPTY_LOGGED_OUT_LAYOUT);
        }

        // -1 means no layout was given for this state, so nothing changes.
        if (resId != -1) {
            // Both buttons are optional in the layout; only the ones found get a click listener.
            View empty = LayoutInflater.from(getContext()).inflate(resId, null);
            View signup = empty.findViewById(R.id.btnEmptySongsSignup);
            View discover = empty.findViewById(R.id.btnEmptySongsDiscover);
            if (signup != null) signup.setOnClickListener(this);
            if (discover != null) discover.setOnClickListener(this);
            // Clears every child of the root frame, including the list, loading overlay and login
            // prompt, so the empty layout is left on its own.
            removeEntry();
            rootFrame.addView(empty);
        }
    }

    @Override
    public String getTitle() {
        // Falls back to an empty string when no screen id was stored.
        return getArguments().getString(PARAM_SCREEN_ID, "");
    }

    @Override
    public String getSubtitle() {
        // Empty string when no playlist is found for the stored key.
        return getPlaylist() != null ? getPlaylist().getTitle() : "";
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
    public void openEntry() {
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), 0);
    }

    @Override
    public void playEntry() {
        // Waits 250 ms before hiding the loading overlay.
        handler.postDelayed(SongListFragment_ShowRunnable.create(this), 250);
    }

    @Override
    public void removeEntry() {
        // Removes every child of the root frame, not a single entry.
        rootFrame.removeAllViews();
    }

    @Override
    public void moveEntry() {
        // The prompt appears only if showLoginPrompt was true in newInstance; clearEntries hides
        // it whatever the flag is.
        if (getArguments().getBoolean(PARAM_SHOW_LOGIN_PROMPT, false)) {
            loginPromptView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clearEntries() {
        loginPromptView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both signup buttons, in the login prompt and in the empty layout, lead to the same
            // presenter call.
            case R.id.btnSignup:
            case R.id.btnEmptySongsSignup:
                songListPresenter.openNowPlaying();
                break;
            // The discover button exists only in empty layouts that include it.
            case R.id.btnEmptySongsDiscover:
                songListPresenter.refreshDiscoverSongs();
                break;
        }
    }

    // LIFECYCLE
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject
        ApplicationController.getInstance().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_song_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        songListPresenter.detachView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs after onDestroy has detached the view; nulling the presenter here keeps that call
        // valid.
        songListPresenter = null;
        playlist = null;
        recyclerView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter is started in onResume and stopped here, so it only runs while the
        // fragment is in the foreground.
        songListPresenter.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        songListPresenter.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The presenter is attached before the views are looked up, and setPlaylistKey is called
        // last, once the whole view is wired.
        super.onViewCreated(view, savedInstanceState);
        // attach the presenter
        songListPresenter.attachView(this);
        // main frame layout
        rootFrame = (FrameLayout) view.findViewById(R.id.rootFrameLayout);
        // loading
        loadingView = view.findViewById(R.id.loading_song_list);
        // content view
        recyclerView = (RecyclerView) view.findViewById(R.id.song_list_recycler);
        // login prompt
        loginPromptView = view.findViewById(R.id.songsLoginPrompt);
        // The login prompt layout must contain btnSignup, or this call throws a
        // NullPointerException.
        loginPromptView.findViewById(R.id.btnSignup).setOnClickListener(this);
        // recycler
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnItemTouchListener(new TapListener(view.getContext()));
        // Passes the playlist key stored by newInstance to the presenter.
        songListPresenter.setPlaylistKey(getArguments().getString(PARAM_PLAYLIST_ID));
    }

    /**
     * Detects single taps on song rows and passes the adapter position to the presenter.
     */
    public class TapListener implements RecyclerView.OnItemTouchListener {

        GestureDetector gestureDetector;
        private boolean enabled = true;

        public TapListener(Context context) {
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Each new gesture re-enables tap handling, even if a child blocked interception
            // during the previous one.
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) enabled = true;
            if (enabled) {
                View childView = rv.findChildViewUnder(e.getX(), e.getY());
                // The detector returns true only when a single tap completes, so drags and flings
                // are never reported.
                if (childView != null && gestureDetector.onTouchEvent(e)) {
                    int position = rv.getChildPosition(childView);
                    SongListAdapter adapter = (SongListAdapter) rv.getAdapter();
                    // Only rows of view type 1 are handled, and the raw adapter position goes to
                    // the presenter with no offset.
                    if (adapter != null && adapter.getItemViewType(position) == 1) {
                        songListPresenter.onSongClicked(position);
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            // Taps are ignored while a child has claimed the gesture, until the next ACTION_DOWN.
            this.enabled = !disallowIntercept;
        }
    }
}
