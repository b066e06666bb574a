/*
 * Shows a fixed overlay: it only inflates the fragment_dark_overlay layout without attaching it to
 * the container, and adds no state or behaviour of its own.
 */
package com.norbetro.discover.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbetro.discover.R;

public class DarkOverlayFragment extends Fragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_dark_overlay,container,false);
  }
}
