/*
 * A SwipeViewPager that shows one SpotlightPageFragment per playlist and forwards page clicks to
 * an item click listener. setPlaylists turns the list into a position-keyed map of SpotlightItem
 * objects and creates the adapter; the adapter is installed on window attach and removed on
 * detach. The inner adapter reads the outer map for its count and page arguments and gives each
 * instantiated fragment this view as its click listener, which relays to the listener from
 * setOnPlaylistClickListener.
 */
package com.norbetro.discover.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.norbetro.discover.content.playlist.PlaylistData;
import com.norbetro.discover.fragments.RecyclerItemClickListener;
import com.norbetro.discover.fragments.SpotlightPageFragment;
import com.norbetro.discover.model.SpotlightItem;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.HashMap;
import java.util.List;

public class DiscoverFeedSpotlightViewPager extends SwipeViewPager implements SpotlightPageFragment.OnSpotlightClickListener {
    /**
     * Replaced as a whole by setPlaylists; the adapter reads its size and entries directly on each
     * call.
     */
    private HashMap<Integer, SpotlightItem> items = new HashMap<>();
    private CirclePageIndicator pageIndicator;
    private RecyclerItemClickListener.ItemClickListener playlistClickListener;
    private PlaylistPagerAdapter pagerAdapter;

    public DiscoverFeedSpotlightViewPager(Context context) {
        super(context);
    }

    public DiscoverFeedSpotlightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlaylists(FragmentManager fragmentManager, List<PlaylistData> playlistDatas, CirclePageIndicator indicator) {
        // Keys are list positions. A null entry is kept with a null value, and getItem then builds an
        // empty page for it.
        items = new HashMap<>();
        for (int i = 0; i < playlistDatas.size(); i++) {
            PlaylistData item = playlistDatas.get(i);
            if (item != null) {
                // Requires each non-null playlist to have at least one song id, since the first
                // one is taken; the type label is the fixed string SPOTLIGHT and the position
                // equals the list index.
                items.put(i, new SpotlightItem(item.getPlaylistId(), item.getSongIds().get(0), item.getOwnerName(), "SPOTLIGHT", i));
            } else {
                items.put(i, null);
            }
        }
        // A call made while already attached installs the new adapter at once.
        pagerAdapter = new PlaylistPagerAdapter(fragmentManager, this);
        pageIndicator = indicator;
        if (getAdapter() != null) {
            super.setAdapter(pagerAdapter);
            pageIndicator.setViewPager(this);
            pageIndicator.notifyDataSetChanged();
        }
    }

    @Override
    public void onSpotlightClicked(View v, int position) {
        if (playlistClickListener != null) {
            playlistClickListener.onItemClick(v, position);
        }
    }

    public int getCount() {
        // Requires setPlaylists to have run, since pagerAdapter is created only there.
        return pagerAdapter.getCount();
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Installs the adapter again each time the view returns to a window, so pages are rebuilt
        // after a detach, and binds the indicator to this pager again.
        if (pagerAdapter != null) {
            super.setAdapter(pagerAdapter);
            pageIndicator.setViewPager(this);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pagerAdapter != null) {
            // Clearing the adapter makes ViewPager destroy its current pages, which destroyItem
            // also drops from fragmentsByPosition.
            super.setAdapter(null);
        }
    }

    public void setIndicatorVisibility(int visibility) {
        pageIndicator.setVisibility(visibility);
    }

    public void setOnPlaylistClickListener(RecyclerItemClickListener.ItemClickListener listener) {
        playlistClickListener = listener;
    }

    public class PlaylistPagerAdapter extends FragmentStatePagerAdapter {
        SpotlightPageFragment.OnSpotlightClickListener clickListener;
        /**
         * Fragments currently instantiated, keyed by page position; instantiateItem adds entries
         * and destroyItem removes them.
         */
        SparseArray<SpotlightPageFragment> fragmentsByPosition = new SparseArray<>();

        public PlaylistPagerAdapter(FragmentManager fm, SpotlightPageFragment.OnSpotlightClickListener listener) {
            super(fm);
            clickListener = listener;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragmentsByPosition.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Null entries count too, so a list of 5 with one null still gives 5 pages.
            return items.size();
        }

        @Override
        public Fragment getItem(int i) {
            Bundle bundle = new Bundle();
            // For a null entry or a missing key the page gets a null playlist id and image URL, an
            // empty title and subtitle, and position 0.
            SpotlightItem item = items.containsKey(i) ? items.get(i) : null;
            bundle.putString("discover_feed_spotlight_playlistid", item != null ? item.getPlaylistId() : null);
            bundle.putString("discover_feed_spotlight_title", item != null ? item.getTitle() : "");
            bundle.putString("discover_feed_spotlight_subtitle", item != null ? item.getSubtitle() : "");
            bundle.putString("discover_feed_spotlight_image_url", item != null ? item.getImageUrl() : null);
            bundle.putInt("discover_feed_spotlight_position", item != null ? item.getPosition() : 0);
            SpotlightPageFragment fragment = new SpotlightPageFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem may return an existing or restored fragment without calling
            // getItem, so the listener is set here on every instantiation rather than in getItem.
            SpotlightPageFragment spotlightFragment = (SpotlightPageFragment) super.instantiateItem(container, position);
            spotlightFragment.setListener(clickListener);
            fragmentsByPosition.put(position, spotlightFragment);
            return spotlightFragment;
        }
    }
}
