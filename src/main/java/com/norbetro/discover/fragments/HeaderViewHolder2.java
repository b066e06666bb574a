/*
 * Holds a list row whose header_text view is looked up once in the constructor and filled by
 * setHeader.
 */
package com.norbetro.discover.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norbetro.discover.R;

public class HeaderViewHolder2 extends RecyclerView.ViewHolder {
  TextView headerText;

  public HeaderViewHolder2(View itemView) {
    super(itemView);

    headerText = (TextView)itemView.findViewById(R.id.header_text);
  }

  public void setHeader(String headerValue) {
    headerText.setText(headerValue);
  }
}
