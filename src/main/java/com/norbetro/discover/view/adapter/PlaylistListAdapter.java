/*
 * Shows a list of PlaylistData rows, each inflated from fragment_playlist_row and filled by
 * PlaylistViewHolder.bind. setPlaylists copies into the adapter's own list, which getItemCount and
 * binding read; until it is called the list has no rows.
 */
package com.norbetro.discover.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbetro.discover.R;
import com.norbetro.discover.content.playlist.PlaylistData;
import com.norbetro.discover.fragments.PlaylistViewHolder;
import com.norbetro.discover.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaylistListAdapter extends RecyclerView.Adapter{

    private List<PlaylistData> playlists;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaylistViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder makes a PlaylistViewHolder for every view
        // type.
        bindPlaylistViewHolder((PlaylistViewHolder) holder,position);
    }

    public PlaylistViewHolder createPlaylistViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View vg = inflater.inflate(R.layout.fragment_playlist_row,parent,false);
        final View image = vg.findViewById(R.id.imgSong);
        // The minimum height is half the parent's measured width less half of 15dp in pixels,
        // truncated to int: for a 1080-pixel parent and a 45-pixel margin that is 540 - 22.5,
        // giving 517. A parent that has not been measured yet reads a width of 0.
        image.setMinimumHeight((int) ((parent.getMeasuredWidth() / 2.0f) - (MiscUtils.dpToPixels(15) / 2.0f)));

        final View imageGroup = vg.findViewById(R.id.imageGroup);
        imageGroup.setMinimumHeight((int) ((parent.getMeasuredWidth() / 2.0f) - (MiscUtils.dpToPixels(15) / 2.0f)));

        return new PlaylistViewHolder(vg);
    }

    public void bindPlaylistViewHolder(PlaylistViewHolder holder, int position) {
        PlaylistData playlist = playlists.get(position);
        holder.bind(playlist);
    }


    public void setPlaylists(final List<PlaylistData> playlists) {
        if (this.playlists!= null) {
            // Refilled in place, and no change notification is sent here.
            this.playlists.clear();
        } else
            this.playlists = new ArrayList<>();
        this.playlists.addAll(playlists);
    }

    @Override
    public int getItemCount() {
        return this.playlists != null ? this.playlists.size() : 0;
    }
}
