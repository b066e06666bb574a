/*
 * Shows a listening-history list made of a playlist section followed by songs, filled and updated
 * by an injected ListenedSongsPresenter through the PlaylistEntriesView methods. Fields are
 * injected in onCreate, the presenter is attached and the RecyclerView wired in onViewCreated,
 * started in onResume, stopped in onPause, detached in onDestroy, and its references are dropped
 * in onDetach. Song taps are caught by TapListener, which turns the adapter position into an index
 * inside the songs section before passing it to the presenter. The screen title comes from the
 * screenId argument given to newInstance.
 */
package com.norbetro.discover.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.R;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.playlist.PlaylistData;
import com.norbetro.discover.presenter.ListenedSongsPresenter;
import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.util.reactive.ChildAwareFragment;
import com.norbetro.discover.view.PlaylistEntriesView;
import com.norbetro.discover.view.adapter.RecentlyPlayedAdapter;

import java.util.List;

import javax.inject.Inject;

public class RecentlyPlayedFragment extends ChildAwareFragment implements RecyclerItemClickListener.ItemClickListener, PlaylistEntriesView {

    /**
     * Bundle key holding the screenId that getTitle returns.
     */
    private static final String PARAM_SCREEN_ID = "recentlyplayed_screen_id";
    @Inject
    RecentlyPlayedAdapter adapter;
    @Inject
    ListenedSongsPresenter presenter;
    private RecyclerView recyclerView;

    /**
     * Stores the screen id in the arguments, so the value survives the fragment being recreated.
     */
    public static RecentlyPlayedFragment newInstance(String screenId) {
        Bundle args = new Bundle();
        args.putString(PARAM_SCREEN_ID, screenId);

        RecentlyPlayedFragment fragment = new RecentlyPlayedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showEmpty() {
        // Adds bottom padding equal to the player_height dimension; showError puts it back to 0.
        int padding = getResources().getDimensionPixelSize(R.dimen.player_height);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), padding);
    }

    @Override
    public void setSelectedIndex(int index) {
        // recyclerView is null before onViewCreated and after onDetach, so selection updates that
        // arrive outside that window are dropped.
        if (!isDetached() && recyclerView != null) {
            adapter.setNowPlayingPosition(index);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int i) {
        // Route used by the adapter's own click listener; song taps in the list itself go through
        // TapListener.
        presenter.openListenedEntry(i);
    }

    @Override
    public void showEntries(List<PlaylistData> playlists, List<PlaylistEntryData> entries) {
        // Both lists are set before a single full refresh, so the adapter never redraws with only
        // one of them updated.
        adapter.setPlaylists(playlists);
        adapter.setSongs(entries);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), 0);
    }

    @Override
    public String getTitle() {
        // Uses no default, so this returns null if the fragment was not built through newInstance.
        return getArguments().getString(PARAM_SCREEN_ID);
    }

    @Override
    public String getSubtitle() {
        return MiscUtils.getString2(R.string.title_screen_play_history);
    }

    @Override
    public Integer getPosition() {
        return null;
    }

    @Override
    public boolean isSelected() {
        return true;
    }

    // LIFECYCLE
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs here so the adapter and presenter exist before onViewCreated uses them.
        super.onCreate(savedInstanceState);
        // inject
        ApplicationController.getInstance().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recently_played, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs before onDetach, which nulls presenter, so the view is detached while the reference
        // still exists.
        presenter.detachView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        recyclerView = null;
        // Drops the view and the presenter so neither is held after the fragment leaves its
        // activity.
        presenter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter is started in onResume and stopped here, so it only runs while the
        // fragment is in the foreground.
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

        // Attached before the views are looked up, so any presenter callback that arrives during
        // this method sees recyclerView still null and setSelectedIndex ignores it.
        presenter.attachView(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recently_played_recycler);

        // The adapter's click listener is set before the adapter is attached to the list.
        recyclerView.setHasFixedSize(true);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        // Adds tap detection on top of the adapter's own click handling.
        recyclerView.addOnItemTouchListener(new TapListener(view.getContext()));
    }

    /**
     * Detects single taps on song rows and reports them to the presenter as an index within the
     * songs section.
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
            // during the previous gesture.
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) enabled = true;
            if (enabled) {
                View childView = rv.findChildViewUnder(e.getX(), e.getY());
                // The detector returns true only when a single tap completes, so the tap is
                // reported on the finger-up event and drags or flings are ignored.
                if (childView != null && gestureDetector.onTouchEvent(e)) {
                    int position = rv.getChildPosition(childView);
                    RecentlyPlayedAdapter adapter = (RecentlyPlayedAdapter) rv.getAdapter();
                    // Only rows of view type 2 are handled; taps on other row types fall through.
                    if (adapter != null && adapter.getItemViewType(position) == 2) {
                        // Subtracts the playlist rows in front of the songs, for example adapter
                        // position 5 with a playlist section of 3 gives song index 2.
                        presenter.onListenedSongClicked(position - adapter.getPlaylistSectionSize());
                        // Returning true intercepts the event, so the child row does not also
                        // handle this tap.
                        return true;
                    }
                }
            }

            // Not intercepted: the event goes on to the child views as usual.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            // Tracks the inverse of the disallow flag, so taps are ignored while a child has
            // claimed the gesture, until the next gesture starts.
            this.enabled = !disallowIntercept;
        }
    }
}
