/*
 * Hosts a horizontal RecyclerView of recent playlists inside one row of an outer list. The
 * constructor builds a RecentPlaylistsAdapter around the given list; it inflates
 * fragment_recent_playlist_row into PlaylistViewHolder rows and binds each by position. A tap
 * listener is attached only when one is supplied, and refresh redraws all rows after the shared
 * list has changed.
 */
package com.norbetro.discover.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbetro.discover.R;
import com.norbetro.discover.content.playlist.PlaylistData;

import java.util.List;

public class RecentPlaylistsViewHolder extends RecyclerView.ViewHolder {

    private RecyclerView playlistsView;

    public RecentPlaylistsViewHolder(View itemView, List<PlaylistData> playlistDataList, RecyclerItemClickListener.ItemClickListener clickListener) {
        super(itemView);
        playlistsView = (RecyclerView) itemView.findViewById(R.id.playlists_recycler);
        playlistsView.setHasFixedSize(true);
        RecentPlaylistsAdapter adapter = new RecentPlaylistsAdapter();
        // The adapter keeps this list reference rather than a copy, so callers change the list and
        // then call refresh.
        adapter.setPlaylists(playlistDataList);
        playlistsView.setAdapter(adapter);
        playlistsView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // With a null click listener the row has no tap handling at all.
        if (clickListener != null) {
            playlistsView.addOnItemTouchListener(new RecyclerItemClickListener(itemView.getContext(), clickListener));
        }
    }

    public void refresh() {
        RecyclerView.Adapter adapter = playlistsView.getAdapter();
        // Does nothing when the inner list has no adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Raw adapter type: the two overrides below cast to PlaylistViewHolder and delegate to
     * createRow and bindRow.
     */
    public final class RecentPlaylistsAdapter extends RecyclerView.Adapter {

        private List<PlaylistData> playlists;

        public PlaylistViewHolder createRow(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_recent_playlist_row, parent, false);
            return new PlaylistViewHolder(root);
        }

        public void bindRow(PlaylistViewHolder holder, int position) {
            holder.bind(playlists.get(position));
        }

        public void setPlaylists(List<PlaylistData> playlists) {
            this.playlists = playlists;
        }

        @Override
        public int getItemCount() {
            // The list must not be null by the time the view is laid out, as this dereferences it.
            return playlists.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRow((PlaylistViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRow(parent, viewType);
        }
    }
}
