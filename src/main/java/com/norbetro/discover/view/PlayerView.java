/*
 * Contract the player screen implements, extending Item. It receives the playback position both as
 * raw numbers and as formatted elapsed and total strings. It also receives the current track and
 * the queue of a playlist, the background image, visibility changes, the pager position and the
 * title and subtitle text.
 */
package com.norbetro.discover.view;

import android.net.Uri;

import com.norbetro.discover.content.model.PlaylistEntryData;

import java.util.List;

/**
 * Player screen contract.
 */
public interface PlayerView extends Item {
    void setTrackPosition(int position, int duration);

    void setElapsedAndTotal(String elapsed, String total);

    void showTrack(String playlistId, int position, int songId, boolean saved, boolean animate);

    void showQueue(String playlistId, List<PlaylistEntryData> allTracks, boolean complete);

    void setControlsEnabled(boolean saved, boolean animate);

    void showPlayer();

    void showPaused();

    void hidePlayer();

    void setBackgroundImageUri(Uri backgroundImageUri);

    void setMinimizedVisible(boolean visible);

    void setPageSongStatus(int status);

    void setPlayerPagerCurrentItem(int position);

    void setPlayerSubtitle(String subtitle);

    void setPlayerTitle(String title);
}
