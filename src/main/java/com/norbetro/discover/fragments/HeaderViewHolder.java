/*
 * Holds one section-header row for a RecyclerView: the constructor looks up the title text and a
 * spacer view once, and bind fills the title and shows or removes the spacer.
 */
package com.norbetro.discover.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norbetro.discover.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    TextView headerText;
    View topMarginView;

    public HeaderViewHolder(View view) {
        super(view);
        headerText = (TextView) view.findViewById(R.id.header_text);
        topMarginView = view.findViewById(R.id.topMarginView);
    }

    public void bind(String title, boolean showTopMargin) {
        headerText.setText(title);
        // GONE rather than INVISIBLE, so a hidden spacer takes up no room in the row.
        topMarginView.setVisibility(showTopMargin ? View.VISIBLE : View.GONE);
    }
}
