/*
 * Binds a spotlight pager row. The constructor gives the pager the fragment manager, the playlist
 * list and the page indicator, plus an optional playlist click listener. refreshIndicator later
 * updates the indicator visibility and the page data from the same list.
 */
package com.norbetro.discover.fragments;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norbetro.discover.R;
import com.norbetro.discover.content.playlist.PlaylistData;
import com.norbetro.discover.ui.view.DiscoverFeedSpotlightViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class SpotlightViewHolder extends RecyclerView.ViewHolder {
  private DiscoverFeedSpotlightViewPager viewPager;
  private List<PlaylistData> playlists;

  public SpotlightViewHolder(View itemView, FragmentManager fragmentManager, List<PlaylistData> playlists, RecyclerItemClickListener.ItemClickListener clickListener) {
    super(itemView);

    // Keeps the list reference so refreshIndicator reads its size at the time of the call.
    this.playlists = playlists;
    viewPager = (DiscoverFeedSpotlightViewPager)itemView.findViewById(R.id.vpDiscoverFeed);
    viewPager.setPlaylists(fragmentManager, this.playlists, ((CirclePageIndicator)itemView.findViewById(R.id.vpIndicator)));

    if (clickListener != null) {
      viewPager.setOnPlaylistClickListener(clickListener);
    }
  }

  public void refreshIndicator() {
    // The indicator shows only for two or more playlists: 3 gives VISIBLE, while 1 or 0 gives
    // GONE.
    viewPager.setIndicatorVisibility(playlists.size() > 1 ? View.VISIBLE : View.GONE);

    // The page refresh is skipped while the pager has no adapter.
    if (viewPager.getAdapter() != null) {
      viewPager.getAdapter().notifyDataSetChanged();
    }
  }
}
