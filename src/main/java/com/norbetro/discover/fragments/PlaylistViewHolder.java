/*
 * Binds one playlist cell: a song-count label, the owner name, and artwork made of either a single
 * main image or a 2x2 grid of four. When the playlist has four or more ids, each corner image
 * loads and reports back to this holder as its load listener; once all four have reported, by
 * success or failure, the main image fades out to reveal the grid. With fewer than four ids the
 * main image stays opaque and shows only the first id.
 */
package com.norbetro.discover.fragments;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.norbetro.discover.R;
import com.norbetro.discover.content.playlist.PlaylistData;
import com.norbetro.discover.ui.view.DimmableSquareImageView;
import com.norbetro.discover.util.ImageUtils;

import java.util.List;

public final class PlaylistViewHolder extends RecyclerView.ViewHolder implements DimmableSquareImageView.OnLoadedListener {

    public View itemView;
    public DimmableSquareImageView mainImage;
    public ViewGroup imageGroup;
    public TextView nameView;
    public TextView detailsView;
    /**
     * Fixed at four; the load counter compares against this length.
     */
    public DimmableSquareImageView[] squareImages = new DimmableSquareImageView[4];
    private PlaylistData playlist;
    /**
     * Number of corner loads finished for the current playlist; reset on each new bind.
     */
    private int loadedCount;

    public PlaylistViewHolder(View itemView) {
        super(itemView);
        detailsView = (TextView) itemView.findViewById(R.id.txtPlaylistDetails);
        nameView = (TextView) itemView.findViewById(R.id.txtPlaylistName);
        mainImage = (DimmableSquareImageView) itemView.findViewById(R.id.imgSong);
        imageGroup = (ViewGroup) itemView.findViewById(R.id.imageGroup);
        squareImages[0] = (DimmableSquareImageView) itemView.findViewById(R.id.imgTL);
        squareImages[1] = (DimmableSquareImageView) itemView.findViewById(R.id.imgTR);
        squareImages[2] = (DimmableSquareImageView) itemView.findViewById(R.id.imgBL);
        squareImages[3] = (DimmableSquareImageView) itemView.findViewById(R.id.imgBR);
        mainImage.setDimEnabled(false);
        for (int index = 0; index < squareImages.length; index++) {
            squareImages[index].setDimEnabled(false);
            squareImages[index].setOnLoadedListener(this);
            // A zero fade duration makes each corner image appear as soon as it loads.
            squareImages[index].setFadeDuration(0);
        }

        this.itemView = itemView;
    }

    private void recordImageLoaded() {
        loadedCount++;
        // Example: the first three callbacks only raise the count, and the fourth makes it 4 and
        // starts the fade.
        if(loadedCount == squareImages.length) {
            fadeMainImage();
        }
    }

    @Override
    public void onImageLoaded() {
        recordImageLoaded();
    }

    public void bind(PlaylistData playlistData) {
        // Compares by reference, so rebinding the same object is skipped while a distinct object
        // with equal content reloads everything.
        if (this.playlist != playlistData) {

            loadedCount = 0;
            playlist = playlistData;
            String text = playlistData.getSongCount().toString();
            text = text + " Song";
            // 1 gives "1 Song", 0 gives "0 Songs" and 12 gives "12 Songs".
            if (playlistData.getSongCount().intValue() != 1) {
                text = text + "s";
            }
            detailsView.setText(text);
            nameView.setText(playlistData.getOwnerName());
            List<String> ids = playlistData.getSongIds();
            // Entries of the song id list are passed to normalizeUri as image addresses; the grid
            // uses only the first four.
            if (ids.size() < 4) {
                mainImage.setAlpha(1f);
                if (!ids.isEmpty()) {
                    mainImage.setImageUri(ImageUtils.normalizeUri(ids.get(0)));
                }
            } else {
                for (int index = 0; index < squareImages.length; index++) {
                    squareImages[index].setImageUri(ImageUtils.normalizeUri(ids.get(index)));
                }
            }
        }
    }

    @Override
    public void onImageLoadFailed(Throwable error) {
        // A failed load still counts, so one broken corner image does not stop the fade.
        recordImageLoaded();
    }

    public void fadeMainImage() {
        // Fades the main image's alpha to 0 over 150 ms with an accelerating curve.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mainImage, "alpha", 0);
        alphaAnimator.setDuration(150);
        alphaAnimator.setInterpolator(new AccelerateInterpolator());
        alphaAnimator.start();
    }
}
