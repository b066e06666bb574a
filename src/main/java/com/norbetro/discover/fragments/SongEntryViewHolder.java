/*
 * Holds one song row in a list, showing the artist, song name and image of a PlaylistEntryData,
 * plus a "now playing" label. bind rebinds the text and image only when it receives a different
 * entry object, and fades the label in when the entry's songId equals the current id. When the id
 * stops matching, the label is hidden at once. The constructor leaves the label INVISIBLE at alpha
 * 0, which is the starting state that bind's visibility checks depend on.
 */
package com.norbetro.discover.fragments;

import android.animation.ObjectAnimator;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.norbetro.discover.R;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.ui.view.DimmableSquareImageView;
import com.norbetro.discover.util.ImageUtils;

public class SongEntryViewHolder extends RecyclerView.ViewHolder {
    public TextView songName;
    public TextView artistName;
    public TextView nowPlayingLabel;
    public View rowView;
    public DimmableSquareImageView songImage;
    private PlaylistEntryData entry;
    /**
     * The label's running fade-in, kept so a later bind can cancel it.
     */
    private ObjectAnimator nowPlayingAnimator;

    public SongEntryViewHolder(View itemView) {
        super(itemView);
        itemView.setBackgroundResource(R.drawable.playlist_entry_list_background);
        artistName = (TextView) itemView.findViewById(R.id.txtArtistName);
        songName = (TextView) itemView.findViewById(R.id.txtSongName);
        songImage = (DimmableSquareImageView) itemView.findViewById(R.id.imgSong);
        // Dimming is turned off for this row's image.
        songImage.setDimEnabled(false);
        rowView = itemView;
        nowPlayingLabel = (TextView) itemView.findViewById(R.id.txtNowPlaying);
        nowPlayingLabel.setVisibility(View.INVISIBLE);
        nowPlayingLabel.setAlpha(0f);
    }

    public void bind(PlaylistEntryData entry, int currentEntryId) {
        // Compares references, not equals, so an equal but separate entry object still rebinds
        // text and image.
        if (this.entry != entry) {
            this.entry = entry;

            artistName.setText(entry.artistName);
            songName.setText(entry.songName);
            Uri imageUri = ImageUtils.normalizeUri(entry.imageUrl);
            songImage.setImageUri(imageUri);
        }

        // For example, with currentEntryId 42 only the row whose entry has songId 42 shows the
        // label.
        if (entry.songId == currentEntryId) {
            // Starts only when the label is going from hidden to shown; rebinding an
            // already-playing row leaves the label alone.
            if (nowPlayingLabel.getVisibility() != View.VISIBLE) {
                nowPlayingLabel.setVisibility(View.VISIBLE);
                if (nowPlayingAnimator != null && nowPlayingAnimator.isRunning())
                    nowPlayingAnimator.cancel();
                // With a single target value the animation starts from the label's current alpha,
                // which is 0 here, and runs to 1 over 150 ms.
                nowPlayingAnimator = ObjectAnimator.ofFloat(nowPlayingLabel, "alpha", 1f);
                nowPlayingAnimator.setDuration(150);
                nowPlayingAnimator.setInterpolator(new AccelerateInterpolator());
                nowPlayingAnimator.start();
            }
        } else {
            // Hiding skips any animation: a running fade-in is cancelled and alpha is reset to 0,
            // ready for the next fade-in.
            if (nowPlayingLabel.getVisibility() != View.INVISIBLE) {
                if (nowPlayingAnimator != null && nowPlayingAnimator.isRunning())
                    nowPlayingAnimator.cancel();
                nowPlayingLabel.setVisibility(View.INVISIBLE);
                nowPlayingLabel.setAlpha(0f);
            }
        }
    }
}
