/*
 * Holds one song as Gson reads it from JSON, linking to its artist only by the numeric artist_id
 * rather than a nested artist object. It keeps two addresses apart: url and the separate share_url
 * key. All numbers are boxed Integers, so any absent key stays null rather than zero.
 */
package com.norbetro.discover.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Song {

    @Expose
    @SerializedName(value = "artist_id")
    private Integer artistId;

    @Expose
    private Integer bitrate;

    /**
     * Boxed like the other numbers, so code doing arithmetic with it must allow for null.
     */
    @Expose
    private Integer duration;

    @Expose
    private Integer id;

    @Expose
    private String name;

    @Expose
    @SerializedName(value = "share_url")
    private String shareUrl;

    @Expose
    private String url;

    public Integer getArtistId() {
        return artistId;
    }

    public Integer getBitrate() {
        return bitrate;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShareUrl() { return shareUrl; }

    public String getUrl() {
        return url;
    }

    public void setArtistId(Integer artistId) {
        this.artistId = artistId;
    }

    public void setBitrate(Integer bitrate) {
        this.bitrate = bitrate;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }

    public void setUrl(String url) {
        this.url = url;
    }

}
