package com.norbetro.discover.view;

import android.net.Uri;

import com.norbetro.discover.content.model.PlaylistEntryData;

import java.util.List;

/**
 * Player screen contract. updateProgress takes elapsed time as preformatted text but the total as
 * an int, and setTracks delivers the whole track list together with the media URL.
 */
public interface PlayerView extends Item {
    void onPageChanged(int newPosition, int prevPosition);

    void setTrackInfo(String artist, String title);

    void updateProgress(String currentTime, int totalTime, int progress, boolean live, boolean metadata);

    void setTracks(String mediaUrl, List<PlaylistEntryData> allTracks, boolean minimize);

    void showPlayer(boolean show, boolean animate);

    void showPlaying();

    void showPaused();

    void showBuffering();

    void setBackgroundImageUri(Uri backgroundImageUri);

    void setMinimizedVisible(boolean z);

    void setPageSongStatus(int status);

    void setPlayerPagerCurrentItem(int position);

    void setPlayerSubtitle(String subtitle);

    void setPlayerTitle(String artist);
}
