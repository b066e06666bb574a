/*
 * Wraps a row view that needs no bound fields or behaviour.
 */
package com.norbetro.discover.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PlainViewHolder extends RecyclerView.ViewHolder {
  public PlainViewHolder(View itemView) {
    super(itemView);
  }
}
