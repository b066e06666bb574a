/*
 * Shows a list of Genre rows, each inflated from fragment_genre_item_row and filled by
 * GenreViewHolder.bind from the list that setGenres fills.
 */
package com.norbetro.discover.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbetro.discover.R;
import com.norbetro.discover.content.model.Genre;
import com.norbetro.discover.fragments.GenreViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ViewModelProvider extends RecyclerView.Adapter {

    private List<Genre> genres;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGenreViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createGenreViewHolder is the only way holders are made here.
        bindGenreViewHolder ((GenreViewHolder)holder,position);
    }

    public GenreViewHolder createGenreViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View vg = inflater.inflate(R.layout.fragment_genre_item_row,parent,false);
        return new GenreViewHolder(vg);
    }

    public void bindGenreViewHolder(GenreViewHolder holder, int position) {
        Genre genre = genres.get(position);
        holder.bind(genre);
    }

    public void setGenres(final List<Genre> genres) {
        if (this.genres!= null) {
            this.genres.clear();
        } else
            this.genres = new ArrayList<>();
        // Copies into the adapter's own list, which is cleared first after the first call; no
        // change notification is sent, and getItemCount reports 0 until this runs.
        this.genres.addAll(genres);
    }

    @Override
    public int getItemCount() {
        return this.genres != null ? this.genres.size() : 0;
    }


    }
