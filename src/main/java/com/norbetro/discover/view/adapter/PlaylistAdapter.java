/*
 * Adapts paged playlist entries from BaseListAdapter into RecyclerView rows: song rows for
 * NORMAL_VIEW_TYPE, a loading row for type 3 and an empty full-size view for types 1 and 2. It
 * keeps one selected value. setSelectedPosition compares that value with the songId of each
 * visible entry and notifies only the rows that match. onBindViewHolder hands the value to
 * SongEntryViewHolder so a rebound row can draw its selected state. The visible-range lookups work
 * only with a LinearLayoutManager.
 */
package com.norbetro.discover.view.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbetro.discover.R;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.fragments.SongEntryViewHolder;

public class PlaylistAdapter extends BaseListAdapter<PlaylistEntryData, RecyclerView.ViewHolder> {
    /**
     * -1 means nothing is selected yet, so the first setSelectedPosition call with any other value
     * passes the change check.
     */
    private int selectedPosition = -1;

    /**
     * Returns NO_POSITION (-1) when the view is null or its layout manager is not a
     * LinearLayoutManager. Callers treat a negative value as "nothing to refresh".
     */
    protected int getFirstVisiblePosition(RecyclerView recyclerView) {
        int position = RecyclerView.NO_POSITION;

        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
        }

        return position;
    }

    /**
     * Does nothing when the value is unchanged. Otherwise both the old and the new value are
     * matched against the songId of the visible entries. With old 4 and new 9, only the visible
     * rows holding songs 4 and 9 are rebound, and the rest stay as drawn.
     */
    public void setSelectedPosition(int selectedPosition, RecyclerView view) {
        if (this.selectedPosition != selectedPosition) {
            int lastSelectedPosition = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            int firstVisiblePosition = getFirstVisiblePosition(view);

            // A negative first or last position means there is no suitable layout manager or no
            // visible row. In that case only the stored value changes, and rows pick it up on
            // their next bind.
            if (firstVisiblePosition >= 0) {
                int lastVisiblePosition = getLastVisiblePosition(view);
                if (lastVisiblePosition >= 0) {
                    // Refresh the visible song rows whose selection state changed
                    for (int i = firstVisiblePosition; i <= lastVisiblePosition && (getItemViewType(i) == NORMAL_VIEW_TYPE); i++) {
                        // The loop condition stops at the first visible row that is not
                        // NORMAL_VIEW_TYPE, so getItem here is reached only for song rows; a
                        // non-song row at the top of the screen ends the scan at once.
                        PlaylistEntryData entry = getItem(i);
                        if (entry.songId == lastSelectedPosition || entry.songId == this.selectedPosition) {
                            notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counterpart of getFirstVisiblePosition for the last visible row, with the same NO_POSITION
     * result for a null view or any other layout manager.
     */
    protected int getLastVisiblePosition(RecyclerView recyclerView) {
        int position = RecyclerView.NO_POSITION;

        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        }

        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class bind runs for every row before the song-specific bind below.
        super.onBindViewHolder(holder, position);
        // Only NORMAL_VIEW_TYPE rows are bound with an entry and the current selected value;
        // placeholder and loading rows have nothing to fill.
        switch (getItemViewType(position)) {
            case NORMAL_VIEW_TYPE:
                ((SongEntryViewHolder) holder).bind(getItem(position), selectedPosition);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Any view type outside these four cases leaves viewHolder null.
        switch (viewType) {
            case 1:
            case 2:
                // Empty placeholder row
                View headerView = new View(parent.getContext());
                // A View built in code has no layout params yet, so the MATCH_PARENT pair is
                // applied to make the placeholder fill its slot.
                ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
                if(layoutParams == null) layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                headerView.setLayoutParams(layoutParams);
                // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
                viewHolder = new RecyclerView.ViewHolder(headerView) {};
                break;
            case 3:
                // attachToRoot is false so RecyclerView attaches the row itself; the parent is
                // still passed so the row's layout params resolve against it.
                View loadingView = inflater.inflate(R.layout.artist_search_loading_more_row, parent, false);
                viewHolder = new RecyclerView.ViewHolder(loadingView) {};
                break;
            case NORMAL_VIEW_TYPE:
                View itemView = inflater.inflate(R.layout.layout_discover_feed_song, parent, false);
                viewHolder = new SongEntryViewHolder(itemView);
                break;
        }

        return viewHolder;
    }
}
