/*
 * Shows a fixed list of playlist entries as song rows in a RecyclerView. It copies the caller's
 * list into its own and binds each row with the stored selected value. Only view type 1, a row
 * inside a non-empty list, gets a holder and data.
 */
package com.norbetro.discover.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbetro.discover.R;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.fragments.SongEntryViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int selectedPosition;
    private List<PlaylistEntryData> entries;

    /**
     * Only stored; rows see the new value when they are next bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setEntries(List<PlaylistEntryData> entries) {
        // The internal list is reused and emptied rather than replaced, so later changes to the
        // caller's list do not reach the adapter; a null argument fails in addAll.
        if (this.entries != null) {
            this.entries.clear();
        } else {
            this.entries = new ArrayList<>();
        }

        this.entries.addAll(entries);
    }

    @Override
    public int getItemCount() {
        return entries != null ? entries.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 2 for a position at or past the end, 1 for a position inside a non-empty list
        // and 0 when entries is null. With 3 entries, positions 0 to 2 give 1 and position 3 gives
        // 2.
        return entries != null && position >= entries.size() ? 2 : entries != null && entries.size() > 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1:
                if (entries != null) {
                    ((SongEntryViewHolder) holder).bind(entries.get(position), selectedPosition);
                }

                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 1:
                View itemView = inflater.inflate(R.layout.layout_discover_feed_song, parent, false);
                viewHolder = new SongEntryViewHolder(itemView);
                break;
        }

        return viewHolder;
    }
}
