/*
 * Artist search screen built on FloatingSearchView. SearchArtistsAdapter pages artist results from
 * DiscoverApi.searchArtists and shows a full-size hint row while the query is empty. Tapping an
 * artist fetches that artist's uploaded-songs playlist, caches it with its local saved flag, and
 * passes its subject to the presenter's openPlaylist. The custom layout manager rebinds row 0 when
 * the list size changes. The presenter is attached in onViewCreated, started in onResume, detached
 * in onPause and destroyed in onDestroy.
 */
package com.norbetro.discover.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.R;
import com.norbetro.discover.activities.BackPressHandler;
import com.norbetro.discover.activities.MainActivity;
import com.norbetro.discover.api.cache.CollectionCache;
import com.norbetro.discover.api.model.Artist;
import com.norbetro.discover.api.model.PagedApiResult;
import com.norbetro.discover.api.model.Playlist;
import com.norbetro.discover.content.playlist.PlaylistDetailSource;
import com.norbetro.discover.presenter.NowPlayingPresenter;
import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.ui.view.FloatingSearchView;
import com.norbetro.discover.util.ImageUtils;
import com.norbetro.discover.util.BundleUtils;
import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.util.ViewUtils;
import com.norbetro.discover.util.reactive.ChildAwareFragment;
import com.norbetro.discover.util.reactive.RxLifecycle;
import com.norbetro.discover.view.Playable;
import com.norbetro.discover.view.adapter.PagedAdapter;
import com.norbetro.discover.view.adapter.SearchAdapter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public class SearchArtistsFragment extends ChildAwareFragment implements BackPressHandler, Playable {

    @Inject
    NowPlayingPresenter searchPresenter;
    @Inject
    DiscoverApi searchApi;

    private FloatingSearchView searchView;

    /**
     * Draws only a strip bottomInset pixels high along the bottom of its bounds, starting
     * leftInset pixels in. For example, bounds 0,0,1080,200 with insets 88 and 3 become
     * 88,197,1080,200.
     */
    private static class InsetDividerDrawable extends ColorDrawable {
        private final int bottomInset;
        private final int leftInset;

        public InsetDividerDrawable(int color, int leftInset, int bottomInset) {
            super(color);
            this.leftInset = leftInset;
            this.bottomInset = bottomInset;
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left + leftInset, bottom - bottomInset, right, bottom);
        }
    }

    /**
     * Holds the RecyclerView weakly and remembers the last measured size.
     */
    private static class NotifyOnMeasureLayoutManager extends LinearLayoutManager {
        private final WeakReference<RecyclerView> viewRef;
        private int lastMeasuredWidth;
        private int lastMeasuredHeight;

        public NotifyOnMeasureLayoutManager(RecyclerView view) {
            super(view.getContext());
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                              int widthSpec, int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            RecyclerView view = viewRef.get();

            // Acts only for a SearchArtistsAdapter and only when the measured size differs from
            // the previous pass, so repeated measures of the same size trigger no rebind.
            if (view == null || !(view.getAdapter() instanceof SearchArtistsAdapter)) {
                return;
            }
            if (view.getMeasuredWidth() == lastMeasuredWidth && view.getMeasuredHeight() == lastMeasuredHeight) {
                return;
            }
            lastMeasuredWidth = view.getMeasuredWidth();
            lastMeasuredHeight = view.getMeasuredHeight();
            SearchArtistsAdapter artistsAdapter = (SearchArtistsAdapter) view.getAdapter();
            // After a measure that changes the list size, row 0 is rebound unless it is a result row, so the full-size
            // hint, empty or loading row picks up the new list size in onBindRow.
            if (artistsAdapter.getItemViewType(0) != 4) {
                artistsAdapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * Adapter for the search list. Row types 1, 2 and 10 are sized to the whole list, and type 4
     * is an artist result row.
     */
    class SearchArtistsAdapter extends SearchAdapter {
        private final WeakReference<SearchArtistsFragment> fragmentRef;
        /**
         * Matches the value getItemViewType returns for the empty-query row and the cases in
         * getLayoutId and onBindRow.
         */
        public final int hintType = 10;
        /**
         * Set by the first accepted tap; while it is non-null, onItemTouch ignores further taps,
         * and the matching row shows its progress indicator.
         */
        private Integer lastClickedArtistId;

        public SearchArtistsAdapter(SearchArtistsFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Saves adapter state into a new Parcel. Then, if the activity exists, it looks up the
         * artist's uploaded-songs playlist, fetches its subject from the API, and handles the
         * result on the main thread through PlaylistSelectedAction. The subscription is bound to
         * the fragment's lifecycle.
         */
        private void addArtistSongs(Artist artist) {
            final MainActivity activity = (MainActivity) fragmentRef.get().getActivity();
            saveState(Parcel.obtain());

            if (activity != null) {
                PlaylistDetailSource playlist = (PlaylistDetailSource) ((MainActivity) fragmentRef.get().getActivity())
                        .playlistByName(artist.getUploadedSongsPlaylistId());
                Subscription subscription = searchApi.getPlaylist(playlist.getSubject())
                        .a().a(AndroidSchedulers.mainThread())
                        .c(PlaylistSelectedAction.create(this, playlist));
                RxLifecycle.bindSubscription(fragmentRef.get(), (f.g_2) subscription);
            }
        }

        /**
         * The fetched playlist is cached with the local saved flag copied over, and then its
         * subject is passed to search.
         */
        void updatePlaylistState(PlaylistDetailSource playlist, Playlist remotePlaylist) {
            boolean isSaved = playlist.isSaved();
            CollectionCache cache = new CollectionCache(remotePlaylist);
            cache.markSynced(isSaved);
            cache.save();
            fragmentRef.get().search(playlist.getSubject());
        }


        /**
         * Type 3 falls through to the default layout while there is no data yet; case order does
         * not matter since each case is matched by value.
         */
        @Override
        protected int getLayoutId(int viewType) {
            switch (viewType) {
                case 2:
                    return R.layout.artist_search_no_results;
                case 3:
                    if (hasData()) {
                        return R.layout.artist_search_loading_more_row;
                    }
                default:
                    return super.getLayoutId(viewType);
                case 4:
                    return R.layout.artist_search_result_row;
                case 10:
                    return R.layout.artist_search_hint;
            }
        }

        /**
         * page and pageSize come from the base adapter and go straight to searchArtists.
         */
        @Override
        protected Observable<PagedApiResult<Artist>> fetchSearchPage(int page, int pageSize, String query) {
            return searchApi.searchArtists(query, page, pageSize).a();
        }

        @Override
        protected Class<Artist> getItemClass() {
            return Artist.class;
        }

        @Override
        protected void bindItem(View viewItem, Parcelable item) {
            bindArtistView(viewItem, (Artist) item);
        }

        protected void bindArtistView(View view, Artist artist) {
            ((SimpleDraweeView) view.findViewById(R.id.imgAvatar)).setImageURI(ImageUtils.normalizeUri(artist.getImage()));
            TextView titleView = (TextView) view.findViewById(R.id.txtTitle);
            titleView.setText(artist.getName());

            // set the subtitle
            String location = artist.getLocation() != null ? artist.getLocation().getBrief() : null;
            // An empty or missing location hides the subtitle with INVISIBLE, so the row keeps its
            // height.
            TextView subtitleView = (TextView) view.findViewById(R.id.txtSubtitle);
            if (TextUtils.isEmpty(location)) {
                subtitleView.setVisibility(View.INVISIBLE);
                subtitleView.setText("");
            } else {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(location);
            }

            // equals with a null lastClickedArtistId is false, so no row shows the indicator
            // before a tap.
            view.findViewById(R.id.rowProgressIndicator)
                    .setVisibility(artist.getId().equals(lastClickedArtistId) ? View.VISIBLE : View.GONE);
        }

        /**
         * Full-size rows take the RecyclerView's current measured size; the layout manager rebinds
         * row 0 after a resize so this sizing runs again.
         */
        @Override
        public void onBindRow(PagedAdapter.PagedViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case 1:
                case 2:
                case 10:
                    final View itemView = holder.itemView;

                    ViewGroup.LayoutParams params = itemView.getLayoutParams();
                    if (params == null) {
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    params.height = getRecyclerView().getMeasuredHeight();
                    params.width = getRecyclerView().getMeasuredWidth();

                    itemView.setLayoutParams(params);
                    break;
            }
            super.onBindRow(holder, position);
        }

        /**
         * Only the first tap is accepted and consumed. The songs are fetched, the keyboard is
         * hidden, and the row is rebound so its indicator shows.
         */
        @Override
        protected boolean onItemTouch(int position, MotionEvent motionEvent) {
            if (lastClickedArtistId == null) {
                Artist clickedArtist = (Artist) getItem(position);
                final MainActivity mainActivity = (MainActivity) fragmentRef.get().getActivity();
                addArtistSongs(clickedArtist);

                ViewUtils.hideKeyboard(mainActivity);
                lastClickedArtistId = clickedArtist.getId();
                notifyItemChanged(position);
                return true;
            }
            return false;
        }

        /**
         * Never below 1: with no items and an empty query, position 0 becomes the hint row of type
         * 10.
         */
        @Override
        public int getItemCount() {
            return Math.max(1, super.getItemCount());
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0 && TextUtils.isEmpty(getQuery())) {
                return 10;
            }
            return super.getItemViewType(position);
        }

        /**
         * Every bind is routed through onBindRow so the full-size sizing is applied.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindRow((PagedAdapter.PagedViewHolder) holder, position);
        }
    }

    /**
     * Search is unavailable when the fragment was opened with saved adapter settings, or when an
     * overlay is shown.
     */
    private boolean isSearchAvailable() {
        return (getArguments() == null || !getArguments().containsKey("search_adapter_settings"))
                && getMainActivity().noOverlayShown();
    }

    /**
     * Returns null before the view exists or after it is destroyed.
     */
    private FloatingSearchView getSearchView() {
        final View view = getView();
        return view != null
                ? (FloatingSearchView) view.findViewById(R.id.search)
                : null;
    }


    public void search(String query) {
        searchPresenter.openPlaylist(query);
    }

    /**
     * A non-empty query is cleared and the press consumed; otherwise false lets back handling
     * continue.
     */
    @Override
    public boolean handleBackPress() {
        if (isAdded()) {
            final FloatingSearchView searchView = getSearchView();

            if (searchView == null) {
                return false;
            }
            if (!TextUtils.isEmpty(searchView.getText())) {
                searchView.setText(null);
                return true;
            }
        }
        return false;
    }

    protected MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public String getTitle() {
        return "search_artists";
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public Integer getPosition() {
        return null;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    /**
     * Pads the bottom of the search view by player_height; showMenu sets that padding back to 0.
     */
    @Override
    public void play() {
        final int playerPaddingBottom = getResources().getDimensionPixelSize(R.dimen.player_height);
        searchView.setPadding(searchView.getPaddingLeft(), searchView.getPaddingTop(),
                searchView.getPaddingRight(), playerPaddingBottom);
    }

    @Override
    public void showMenu() {
        searchView.setPadding(searchView.getPaddingLeft(), searchView.getPaddingTop(),
                searchView.getPaddingRight(), 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationController.getInstance().getAppComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search,
                container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        searchPresenter.onDestroy();
    }

    /**
     * The keyboard is hidden while the activity is still attached, and the presenter reference is
     * dropped after super.
     */
    @Override
    public void onDetach() {
        if (getMainActivity() != null) {
            ViewUtils.hideKeyboard(getActivity());
        }
        super.onDetach();
        searchPresenter = null;
    }

    /**
     * Unregisters from back handling before pausing, and then detaches the presenter view.
     */
    @Override
    public void onPause() {
        getMainActivity().removeBackStackListener(this);
        super.onPause();
        searchPresenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        searchPresenter.onStart();
        getMainActivity().addBackStackListener(this);
        FloatingSearchView searchView = getSearchView();

        if (searchView != null) {
            // The search opens only when it is available, an adapter is set and it has no results;
            // otherwise it closes and the root view takes focus.
            if (isSearchAvailable() && searchView.getAdapter() != null && searchView.getAdapter().getTotalCount() < 1) {
                searchView.openSearch();
            } else {
                searchView.closeSearch();
                getView().requestFocus();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * On a first creation, adapter state is restored from the "search_adapter_settings" argument
     * and its query put in the search field; on recreation this step is skipped.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchPresenter.attachView(this);
        searchView = (FloatingSearchView) view.findViewById(R.id.search);

        SearchArtistsAdapter adapter = new SearchArtistsAdapter(this);
        if (savedInstanceState == null) {
            Parcel adapterState = BundleUtils.getParcel(getArguments(), "search_adapter_settings");
            if (adapterState != null) {
                adapter.restoreState(adapterState);
            }
            searchView.setText(adapter.getQuery());
        }
        searchView.setAdapter(adapter);
        searchView.setLayoutManager(new NotifyOnMeasureLayoutManager(searchView.getRecyclerView()));

        // The divider starts after the artwork plus its two horizontal margins and is 1 dp high.
        final int adapterInset = getResources().getDimensionPixelSize(R.dimen.search_artwork_size)
                + 2 * getResources().getDimensionPixelSize(R.dimen.search_artwork_h_margin);
        final int dividerHeight = MiscUtils.dpToPixels(1);
        searchView.setDecoratorDrawable(new InsetDividerDrawable(ContextCompat.getColor(getContext(),
                R.color.search_row_divider), adapterInset, dividerHeight));
    }
}
