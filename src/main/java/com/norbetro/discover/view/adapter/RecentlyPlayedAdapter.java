/*
 * Lays out one list holding an optional playlist section followed by songs. With both playlists
 * and songs present, position 0 is a "Playlists" header, 1 is a single row built from the whole
 * playlists list, 2 is a "Songs" header and the songs follow. With only playlists there is just
 * that row, and with only songs they start at 0 without headers. getPlaylistSectionSize gives this
 * offset, which getItemViewType and onBindViewHolder both use to map positions to song indices.
 */
package com.norbetro.discover.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbetro.discover.R;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.playlist.PlaylistData;
import com.norbetro.discover.fragments.HeaderViewHolder;
import com.norbetro.discover.fragments.RecentPlaylistsViewHolder;
import com.norbetro.discover.fragments.RecyclerItemClickListener;
import com.norbetro.discover.fragments.SongEntryViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecentlyPlayedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final int TYPE_RECENT_PLAYLISTS = 1;
    private static final int TYPE_SONG = 2;
    private static final int TYPE_HEADER_PLAYLIST_SECTION = 3;
    private static final int TYPE_HEADER_SONG_SECTION = 4;

    private List<PlaylistEntryData> songs;
    private List<PlaylistData> playlists;
    /**
     * Passed to every song row on bind, alongside that row's entry.
     */
    private int nowPlayingPosition;

    public RecyclerItemClickListener.ItemClickListener itemClickListener;

    private int songCount(){
        // A null list and an empty list both count as 0.
        return (songs != null && songs.size() > 0) ? songs.size() : 0;
    }

    private int playlistCount(){
        return (playlists != null && playlists.size() > 0) ? playlists.size() : 0;
    }

    // playlist row, plus two section headers when songs are shown as well
    public int getPlaylistSectionSize(){
        // Example: 4 playlists with 10 songs give 3 here and 13 rows in all; 4 playlists with no
        // songs give 1; no playlists give 0 whatever the song count.
        return playlistCount() > 0 ? songCount() > 0 ? 3 : 1 : 0;
    }

    public void setNowPlayingPosition(int shuffledPos){
        nowPlayingPosition = shuffledPos;
    }

    public void setItemClickListener(RecyclerItemClickListener.ItemClickListener listener){
        this.itemClickListener = listener;
    }

    public void setPlaylists(final List<PlaylistData> playlists) {
        if (this.playlists!= null) {
            this.playlists.clear();
        } else
            this.playlists = new ArrayList<>();
        this.playlists.addAll(playlists);
    }


    public int getTotalItemCount(){

        return getPlaylistSectionSize() + songCount();

    }

    public void setSongs(final List<PlaylistEntryData> songs) {
        if (this.songs != null) {
            this.songs.clear();
        } else
            this.songs = new ArrayList<>();
        this.songs.addAll(songs);
    }

    @Override
    public int getItemCount() {

        return getTotalItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int playlistSectionSize = getPlaylistSectionSize();
        int lastPlaylistSectionPosition = playlistSectionSize - 1;
        int lastItemIndex = getItemCount() - 1;

        if(position <= lastPlaylistSectionPosition){
            // With both sections the size is 3, so 0 is the playlists header, 2 the songs header
            // and 1 the playlist row; with playlists only, size 1 and songCount 0 make position 0
            // the playlist row.
            if(position == 0 && lastPlaylistSectionPosition >= 0 && songCount() > 0){
                return TYPE_HEADER_PLAYLIST_SECTION;
            }
            else if(position == lastPlaylistSectionPosition && lastPlaylistSectionPosition >= 0 && songCount() > 0){
                return TYPE_HEADER_SONG_SECTION;
            }
            else{
                return TYPE_RECENT_PLAYLISTS;
            }
        } else{
            if(position <= lastItemIndex){
                return TYPE_SONG;
            }
            else {
                // Positions past the end give 0, which onCreateViewHolder answers with null.
                return 0;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        switch (type){
            case TYPE_RECENT_PLAYLISTS:
                ((RecentPlaylistsViewHolder)holder).refresh();
                break;
            case TYPE_SONG:
                // Songs start after the playlist section, so with a section size of 3 position 5
                // binds songs.get(2).
                if(songs != null){
                    ((SongEntryViewHolder)holder).bind(songs.get(position - getPlaylistSectionSize()), nowPlayingPosition);
                }
                break;
            case TYPE_HEADER_PLAYLIST_SECTION:
                ((HeaderViewHolder)holder).bind("Playlists", false);
                break;
            case TYPE_HEADER_SONG_SECTION:
                ((HeaderViewHolder)holder).bind("Songs", true);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch(viewType){
            case TYPE_RECENT_PLAYLISTS:
                view = inflater.inflate(R.layout.layout_recent_playlists, parent, false);
                // Gets the adapter's own playlists list, which setPlaylists keeps as one instance
                // once created and refills in place, and the click listener current at creation
                // time; a listener set later does not reach rows already created.
                holder = new RecentPlaylistsViewHolder(view, playlists, itemClickListener);
                break;
            case TYPE_SONG:
                view = inflater.inflate(R.layout.layout_discover_feed_song, parent, false);
                holder = new SongEntryViewHolder(view);
                break;
            case TYPE_HEADER_PLAYLIST_SECTION:
                view = inflater.inflate(R.layout.layout_section_header, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            case TYPE_HEADER_SONG_SECTION:
                // Both header types share this layout and differ only in the title and flag passed
                // on bind.
                view = inflater.inflate(R.layout.layout_section_header, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            default:
                return null;
        }

        return holder;
    }
}
