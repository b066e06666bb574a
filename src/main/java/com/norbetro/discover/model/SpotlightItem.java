package com.norbetro.discover.model;

/**
 * One page of the feed spotlight pager: the playlist it opens, its image, the two text lines and
 * its position in the pager.
 */
public class SpotlightItem {
    private final String playlistId;
    private final String imageUrl;
    private final String title;
    private final String subtitle;
    private final int position;

    public SpotlightItem(String playlistId, String imageUrl, String title, String subtitle, int position) {
        this.playlistId = playlistId;
        this.imageUrl = imageUrl;
        this.title = title;
        this.subtitle = subtitle;
        this.position = position;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPosition() {
        return position;
    }
}
