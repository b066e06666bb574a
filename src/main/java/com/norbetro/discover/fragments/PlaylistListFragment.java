/*
 * Shows playlists in a two-column grid and implements the PlaylistDetailView that the injected
 * PlaylistPresenter works with. Dagger injection in onCreate supplies the adapter and presenter;
 * onViewCreated attaches this view to the presenter and wires the grid. The presenter is started
 * in onResume, has onDestroy called in onPause, and is detached in onDestroy. The view methods
 * fade a loading overlay in and out, change the grid's bottom padding, show or hide an empty
 * prompt and replace the adapter's list, and grid taps reach the presenter as playAt positions.
 */
package com.norbetro.discover.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.R;
import com.norbetro.discover.content.playlist.PlaylistData;
import com.norbetro.discover.presenter.PlaylistPresenter;
import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.util.reactive.ChildAwareFragment;
import com.norbetro.discover.view.PlaylistDetailView;
import com.norbetro.discover.view.adapter.PlaylistListAdapter;
import com.norbetro.discover.view.adapter.SpaceItemDecoration;

import java.util.List;

/**
 * Displays a list of playlists to allow the user to select a playlist to play
 */
public class PlaylistListFragment extends ChildAwareFragment implements RecyclerItemClickListener.ItemClickListener, PlaylistDetailView {

    private RecyclerView playlistsView;
    /**
     * Package-private rather than private because PlaylistListFragmentMembersInjector assigns this
     * and presenter directly.
     */
    PlaylistListAdapter adapter;
    PlaylistPresenter presenter;
    /**
     * Last requested overlay state; it starts false, so a hide request before any show does
     * nothing.
     */
    private boolean loadingShown;

    private View emptyPrompt;

    private View loadingView;
    /**
     * The running or most recent fade, kept so that a later show or hide can cancel it.
     */
    private ObjectAnimator fadeAnimator;

    private static final String LOCAL_SCREEN_ID = "playlistlistfragment_screen_id";

    //*****************************************
    //
    // PUBLIC STATIC
    //
    //*****************************************

    public static PlaylistListFragment newInstance(String screenId) {
        Bundle bundle = new Bundle();
        bundle.putString(LOCAL_SCREEN_ID, screenId);
        PlaylistListFragment fragment = new PlaylistListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //*****************************************
    //
    // CONSTRUCTORS
    //
    //*****************************************

    public PlaylistListFragment() {
        super();
    }

    //*****************************************
    //
    // PRIVATE
    //
    //*****************************************

    private void setLoadingVisible(boolean visible) {
        // Only a real change does any work, so repeated show or hide calls are ignored.
        if (loadingShown != visible) {
            loadingShown = visible;
            if (!loadingShown) {
                // The fade always restarts from full opacity, and any fade still running is
                // cancelled first.
                loadingView.setAlpha(1f);
                if (fadeAnimator != null && fadeAnimator.isRunning()) {
                    fadeAnimator.cancel();
                }
                fadeAnimator = ObjectAnimator.ofFloat(loadingView, "alpha", 0).setDuration(150);
                fadeAnimator.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationEnd(Animator animation) {
                        // Removes the overlay from layout once the 150 ms fade completes.
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                });
                fadeAnimator.start();
            } else {
                if (fadeAnimator != null) {
                    // Listeners are removed before cancelling because Android also calls
                    // onAnimationEnd on cancel, which would otherwise set the overlay GONE right
                    // after it is shown.
                    fadeAnimator.removeAllListeners();
                    if (fadeAnimator.isRunning()) {
                        fadeAnimator.cancel();
                    }
                }
                loadingView.setAlpha(1f);
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    //*****************************************
    //
    // PACKAGE
    //
    //*****************************************

    final void hideLoading() {
        setLoadingVisible(false);
    }

	@Override
	public void showLoading() {
        // Gives the grid bottom padding equal to the player_height dimension; showEmpty sets it
        // back to 0.
        int height = getResources().getDimensionPixelSize(R.dimen.player_height);
        playlistsView.setPadding(playlistsView.getPaddingLeft(), playlistsView.getPaddingTop(), playlistsView.getPaddingRight(), height);
    }

	@Override
	public void onItemClick(View view, int position) {
        // The position is the one RecyclerItemClickListener reports for the tapped child.
        presenter.playAt(position);
    }

	@Override
	public void showPlaylists(List<PlaylistData> playlists) {
        adapter.setPlaylists(playlists);
        // A full refresh after the list is replaced; no per-item change events are sent.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the loading overlay, with a white background when value is true
     * and a transparent one otherwise.
     */
	@Override
	public void setRefreshing(boolean value) {
        loadingView.setBackgroundColor(value ? 0xFFFFFFFF : 0x00000000);
        setLoadingVisible(true);
    }

	@Override
	public void showEmpty() {
        playlistsView.setPadding(playlistsView.getPaddingLeft(), playlistsView.getPaddingTop(), playlistsView.getPaddingRight(), 0);
    }

	@Override
	public String getTitle() {
        // Returns the screen id that newInstance stored in the arguments.
        return getArguments().getString(LOCAL_SCREEN_ID);
    }

	@Override
	public String getSubtitle() {
        return MiscUtils.getString2(R.string.title_screen_playlists);
    }

	@Override
	public Integer getPosition() {
        // This screen reports no position, and isSelected below always returns true.
        return null;
    }

	@Override
	public boolean isSelected() {
        return true;
    }

    //*****************************************
    //
    // PUBLIC
    //
    //*****************************************

	@Override
	public void openPlaylist() {
        // Runs hideLoading 250 ms later on the handler's thread, through LoadingHideTask.
        handler.postDelayed(LoadingHideTask.create(this), 250);
    }

    /**
     * Initialized while the fragment is constructed, even though it is declared after
     * openPlaylist, so it binds to the looper of the constructing thread.
     */
    private final Handler handler = new Handler();

	@Override
	public void playPlaylist() {
        emptyPrompt.setVisibility(View.VISIBLE);
    }

	@Override
	public void editPlaylist() {
        emptyPrompt.setVisibility(View.GONE);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before onViewCreated uses the presenter and the adapter.
        ApplicationController.getInstance().getAppComponent().inject(this);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_playlist_list, container, false);
    }

	@Override
	public void onDestroy() {
        super.onDestroy();
        // onDetach runs after onDestroy, so the presenter is still set here; onDetach then clears
        // it.
        presenter.detachView();
    }

	@Override
	public void onDetach() {
        super.onDetach();
        playlistsView = null;
        presenter = null;
    }

	@Override
	public void onPause() {
        super.onPause();
        // Paired with presenter.onStart in onResume, so the presenter is started only while the
        // fragment is resumed.
        presenter.onDestroy();
    }

	@Override
	public void onResume() {
        super.onResume();
        presenter.onStart();
    }

	@Override
	public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        presenter.attachView(this);
        loadingView = view.findViewById(R.id.loading_playlists);
        playlistsView = (RecyclerView) view.findViewById(R.id.playlists_recycler);
        playlistsView.setHasFixedSize(true);
        playlistsView.setAdapter(adapter);
        // Two-column grid with 15dp spacing converted to pixels; taps go through
        // RecyclerItemClickListener to onItemClick.
        int snapAmount = MiscUtils.dpToPixels(15);
        playlistsView.addItemDecoration(new SpaceItemDecoration(2, snapAmount, false));
        playlistsView.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
        playlistsView.addOnItemTouchListener(new RecyclerItemClickListener(view.getContext(), this));
        emptyPrompt = view.findViewById(R.id.empty_playlists_prompt);
    }
}
