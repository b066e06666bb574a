/*
 * Carries one playlist as Gson reads it from JSON, with the keys uid, image, homepage_url and
 * song_ids mapped onto fields with other names. It can be built empty for deserialization or
 * filled in one step by the full constructor, and plain setters keep it mutable. Song ids are kept
 * as integers and image addresses as strings. Both lists are stored and returned by reference, so
 * changes made through a getter show up in the playlist.
 */
package com.norbetro.discover.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Playlist {

    @Expose
    private Integer id;

    @Expose
    @SerializedName(value = "uid")
    private String idUnique;

    @Expose
    private String name;

    @Expose
    private String description;

    @Expose
    @SerializedName(value = "image")
    private String imageUrl;

    @Expose
    @SerializedName(value = "homepage_url")
    private String homepageUrl;

    @Expose
    private Owner owner;

    /**
     * Starts as an empty list, so when Gson builds through the no-arg constructor, a payload
     * without song_ids leaves an empty list here instead of null.
     */
    @Expose
    @SerializedName(value = "song_ids")
    private List<Integer> songIds = new ArrayList<Integer>();

    @Expose
    private List<String> images = new ArrayList<String>();

    public Playlist() {}

    /**
     * Stores both lists as given without copying, so the caller and the playlist share them, and a
     * null argument replaces the empty default.
     */
    public Playlist(Integer id, String idUnique, String name, String description,
                    String imageUrl, String homepageUrl,
                    Owner owner, List<Integer> songIds, List<String> images) {
        this.id = id;
        this.idUnique = idUnique;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.homepageUrl = homepageUrl;
        this.owner = owner;
        this.songIds = songIds;
        this.images = images;
    }

    public String getDescription() {
        return description;
    }

    public String getHomepageUrl() {
        return homepageUrl;
    }

    public Integer getId() {
        return id;
    }

    public String getIdUnique() {
        return idUnique;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getImages() { return images; }

    public String getName() {
        return name;
    }

    public Owner getOwner() { return owner; }

    public List<Integer> getSongIds() { return songIds; }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHomepageUrl(String homepageUrl) {
        this.homepageUrl = homepageUrl;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdUnique(String idUnique) {
        this.idUnique = idUnique;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner(Owner owner) { this.owner = owner; }

    public void setSongIds(List<Integer> songIds) { this.songIds = songIds; }

}
