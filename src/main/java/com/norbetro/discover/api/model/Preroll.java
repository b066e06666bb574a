/*
 * Describes one preroll entry from a search reply, joining the artist, the song and curation
 * details that Gson reads from JSON. The song id arrives both as its own song_id field and inside
 * the nested song, and nothing here keeps the two in step. Timestamps stay as the raw created_at
 * and updated_at strings without parsing.
 */
package com.norbetro.discover.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Preroll {

    @Expose
    private Artist artist;

    @Expose
    @SerializedName(value = "created_at")
    private String createdAt;

    @Expose
    private String genre;

    @Expose
    private String image;

    /**
     * Boxed, so a missing is_curated key leaves null, and callers testing it as a plain boolean
     * must handle that.
     */
    @Expose
    @SerializedName(value = "is_curated")
    private Boolean isCurated;

    @Expose
    private Song song;

    @Expose
    @SerializedName(value = "song_id")
    private Integer songId;

    @Expose
    @SerializedName(value = "updated_at")
    private String updatedAt;

    public Artist getArtist() {
        return artist;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getGenre() {
        return genre;
    }

    public String getImage() {
        return image;
    }

    public Boolean getIsCurated() {
        return isCurated;
    }

    public Song getSong() {
        return song;
    }

    public Integer getSongId() {
        return songId;
    }

    public String getUpdatedAt() { return updatedAt; }

    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }

    public void setGenre(String genre) { this.genre = genre; }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsCurated(Boolean isCurated) {
        this.isCurated = isCurated;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public void setSongId(Integer songId) {
        this.songId = songId;
    }

    public void setUpdatedAt(String updatedAt) { this.updatedAt = updatedAt; }

}
