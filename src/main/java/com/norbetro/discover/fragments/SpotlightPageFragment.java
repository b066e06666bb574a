/*
 * Shows one spotlight page. onCreateView reads the title, subtitle, image URL and playlist id from
 * the arguments, fills the text views, and loads the image into a drawee view with placeholder
 * art, a top-focused crop and a gradient overlay. A tap on the image reaches the listener given to
 * setListener, together with the image view and the page position from the arguments, but only
 * when a playlist id was supplied.
 */
package com.norbetro.discover.fragments;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbetro.discover.R;
import com.norbetro.discover.ui.drawee.PlaceholderArtDrawable;
import com.norbetro.discover.ui.view.FontFaceTextView;
import com.norbetro.discover.util.ImageUtils;

public class SpotlightPageFragment extends Fragment {
  public interface OnSpotlightClickListener {
    void onSpotlightClicked(View view, int position);
  }

  /**
   * May stay null, in which case clicks are dropped.
   */
  OnSpotlightClickListener listener;

  /**
   * The playlist id only gates the call and is not passed on; the listener receives the drawee
   * view and the stored position.
   */
  final void onSpotlightClick(String playlistId, SimpleDraweeView view, View v) {
    if (listener != null && playlistId != null) {
      listener.onSpotlightClicked(view, getSpotlightPosition());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public int getSpotlightPosition() {
    // Returns -1 when no position was stored; the arguments bundle itself must be set.
    return getArguments().getInt("discover_feed_spotlight_position", -1);
  }

  public void setListener(OnSpotlightClickListener listener) {
    this.listener = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_discover_feed_spotlight_page, container, false);
    // Missing texts fall back to empty strings; the image URL and playlist id default to null.
    String title = getArguments().getString("discover_feed_spotlight_title", "");
    String subtitle = getArguments().getString("discover_feed_spotlight_subtitle", "");
    String image = getArguments().getString("discover_feed_spotlight_image_url", null);
    final String playlistId = getArguments().getString("discover_feed_spotlight_playlistid", null);

    FontFaceTextView txtTitle = (FontFaceTextView)view.findViewById(R.id.txtTitle);
    txtTitle.setText(title);

    TextView txtSubtitle = (TextView)view.findViewById(R.id.txtSubtitle);
    txtSubtitle.setText(subtitle);

    final SimpleDraweeView imageView = (SimpleDraweeView)view.findViewById(R.id.imgFeature);
    Drawable gradientDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.discover_feed_spotlight_gradient);
    imageView.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
        .setPlaceholderImage(new PlaceholderArtDrawable())
        .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP).setActualImageFocusPoint(new PointF(.5f, 0f))
        .setFailureImage(new PlaceholderArtDrawable())
        .setOverlay(gradientDrawable).build());
    // The raw URL passes through ImageUtils.normalizeUri before loading.
    imageView.setImageURI(ImageUtils.normalizeUri(image));
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onSpotlightClick(playlistId, imageView, v);
      }
    });

    return view;
  }
}
