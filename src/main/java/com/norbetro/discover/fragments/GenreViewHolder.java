/*
 * RecyclerView row holder for a genre. The constructor looks up the name text and the selection
 * mark once, and bind restyles both from the genre's selected state.
 */
package com.norbetro.discover.fragments;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norbetro.discover.R;
import com.norbetro.discover.content.model.Genre;

public class GenreViewHolder extends RecyclerView.ViewHolder {

    public TextView genreName;
    public View selectionMark;

    public GenreViewHolder(View view) {
        super(view);
        genreName = (TextView) view.findViewById(R.id.txtGenreName);
        selectionMark = view.findViewById(R.id.vwSelectionMark);
    }

    public void bind(Genre genre) {
        genreName.setText(genre.name);
        genreName.setTextColor(genre.isSelected() ? Color.rgb(240, 42, 67) : Color.rgb(17, 17, 17));
        // INVISIBLE rather than GONE keeps the mark's space, so row content does not shift when
        // the selection changes.
        selectionMark.setVisibility(genre.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }
}
