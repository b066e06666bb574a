/*
 * Models a signed-in account as Gson reads it from JSON and as Android passes it between
 * components through a Parcel. The page_object_type string decides which one of the nested fan,
 * artist, venue or label objects describes the account. getImageUrl, getTypeSpecificId and
 * getTypeSpecificName each switch on its lower-cased value to pick that object. The same record
 * also carries the OAuth access and refresh tokens with their expiry. writeToParcel and the Parcel
 * constructor must write and read the fields in one shared order for the object to survive the
 * round trip.
 */
package com.norbetro.discover.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {

    @Expose
    private Integer id;

    @Expose
    private String login;

    @Expose
    private String email;

    @Expose
    private String name;

    @Expose
    private Boolean verified;

    /**
     * Selects which nested profile object applies; the helper methods below compare it
     * case-insensitively against fan, artist, venue and label.
     */
    @Expose
    @SerializedName(value = "page_object_type")
    private String pageObjectType;

    @Expose
    private Fan fan;

    @Expose
    private Artist artist;

    @Expose
    private Venue venue;

    @Expose
    private Label label;

    // OAuth ticket data

    @Expose
    @SerializedName(value = "access_token")
    private String accessToken;

    @Expose
    @SerializedName(value = "refresh_token")
    private String refreshToken;

    /**
     * Kept as the raw string from the reply; nothing in this class parses it or compares it with
     * the clock.
     */
    @Expose
    @SerializedName(value = "access_token_expiry")
    private String accessTokenExpiry;

    /**
     * Used when a user is built by hand or by Gson, leaving every field null.
     */
    public User() {}

    /**
     * Reads the fields in exactly the order writeToParcel writes them; moving or adding one field
     * on only one side shifts every later read onto the wrong value.
     */
    public User(Parcel parcel) {
        // readValue with a null class loader suits boxed values like Integer and Boolean, and
        // gives back null when null was written, which readInt could not do.
        this.id = (Integer) parcel.readValue(null);
        this.login = parcel.readString();
        this.email = parcel.readString();
        this.name = parcel.readString();
        this.verified = (Boolean) parcel.readValue(null);
        this.pageObjectType = parcel.readString();
        // Each nested object is rebuilt through its own class's loader, and a null written by
        // writeParcelable comes back as null.
        this.fan = parcel.readParcelable(Fan.class.getClassLoader());
        this.artist = parcel.readParcelable(Artist.class.getClassLoader());
        this.venue = parcel.readParcelable(Venue.class.getClassLoader());
        this.label = parcel.readParcelable(Label.class.getClassLoader());
        this.accessToken = parcel.readString();
        this.refreshToken = parcel.readString();
        this.accessTokenExpiry = parcel.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild users from a Parcel and to size arrays
     * of them.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {

        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccessTokenExpiry() {
        return accessTokenExpiry;
    }

    /**
     * Capitalizes the first letter of the page type for display, so "venue" becomes "Venue". A
     * null type gives an empty string, while a non-null type must hold at least one character for
     * substring(0, 1) to work.
     */
    public String getAccountType() {
        String pot = getPageObjectType();

        if (pot == null) {
            return "";
        } else {
            return pot.substring(0, 1).toUpperCase() + pot.substring(1);
        }

    }

    public Artist getArtist() {
        return artist;
    }

    public String getEmail() {
        return email;
    }

    public Fan getFan() {
        return fan;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Returns the image of the profile object chosen by the page type; an unknown type, a null
     * type or a missing nested object all give null.
     */
    public String getImageUrl() {
        String pot = getPageObjectType();

        String imageUrl = null;

        if (pot != null) {
            // Lower-casing first lets "Artist" and "ARTIST" reach the same case as "artist".
            switch (pot.toLowerCase()) {
                case "fan": {
                    Fan fan = getFan();

                    if (fan != null) {
                        imageUrl = fan.getImage();
                    }

                    break;
                }
                case "artist": {
                    Artist artist = getArtist();
                    if (artist != null) {
                        imageUrl = artist.getImage();
                    }

                    break;
                }
                case "venue": {
                    Venue venue = getVenue();

                    if (venue != null) {
                        imageUrl = venue.getImage();
                    }

                    break;
                }
                case "label": {
                    Label label = getLabel();

                    if (label != null) {
                        imageUrl = label.getImage();
                    }

                    break;
                }
            }
        }

        return imageUrl;
    }

    public Label getLabel() {
        return label;
    }

    public String getLogin() {
        return login;
    }

    public String getName() {
        return name;
    }

    public String getPageObjectType() {
        return pageObjectType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Builds the id of the profile chosen by the page type, optionally prefixed with that type: an
     * artist with id 42 gives "artist_42" with the prefix and "42" without. Unknown or null types
     * and missing nested objects give null.
     */
    public String getTypeSpecificId(boolean withPrefix) {
        String pot = getPageObjectType();

        String typeSpecificId = null;

        if (pot != null) {
            switch (pot.toLowerCase()) {
                case "fan": {
                    Fan fan = getFan();

                    if (fan != null) {
                        typeSpecificId = (withPrefix ? "fan_" : "") + fan.getId();
                    }

                    break;
                }
                case "artist": {
                    Artist artist = getArtist();

                    if (artist != null) {
                        typeSpecificId = (withPrefix ? "artist_" : "") + artist.getId();
                    }

                    break;
                }
                case "venue": {
                    Venue venue = getVenue();

                    if (venue != null) {
                        typeSpecificId = (withPrefix ? "venue_" : "") + venue.getId();
                    }

                    break;
                }
                case "label": {
                    Label label = getLabel();

                    if (label != null) {
                        typeSpecificId = (withPrefix ? "label_" : "") + label.getId();
                    }

                    break;
                }
            }
        }

        return typeSpecificId;
    }

    /**
     * Uses the same dispatch as getImageUrl, but returns the name of the chosen profile object
     * rather than the account's own name field.
     */
    public String getTypeSpecificName() {
        String pot = getPageObjectType();

        String typeSpecificName = null;

        if (pot != null) {
            switch (pot.toLowerCase()) {
                case "fan": {
                    Fan fan = getFan();

                    if (fan != null) {
                        typeSpecificName = fan.getName();
                    }

                    break;
                }
                case "artist": {
                    Artist artist = getArtist();

                    if (artist != null) {
                        typeSpecificName = artist.getName();
                    }

                    break;
                }
                case "venue": {
                    Venue venue = getVenue();

                    if (venue != null) {
                        typeSpecificName = venue.getName();
                    }

                    break;
                }
                case "label": {
                    Label label = getLabel();

                    if (label != null) {
                        typeSpecificName = label.getName();
                    }

                    break;
                }
            }
        }

        return typeSpecificName;
    }

    public Venue getVenue() {
        return venue;
    }

    public Boolean getVerified() {
        return verified;
    }

    /**
     * Needs both tokens present; the expiry is not consulted, so an expired ticket still counts.
     */
    public boolean hasOAuthTicket() {
        return getAccessToken() != null && getRefreshToken() != null;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccessTokenExpiry(String accessTokenExpiry) {
        this.accessTokenExpiry = accessTokenExpiry;
    }

    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFan(Fan fan) {
        this.fan = fan;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLabel(Label label) {
        this.label = label;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageObjectType(String pageObjectType) {
        this.pageObjectType = pageObjectType;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.login);
        dest.writeString(this.email);
        dest.writeString(this.name);
        dest.writeValue(this.verified);
        dest.writeString(this.pageObjectType);
        dest.writeParcelable(this.fan, flags);
        dest.writeParcelable(this.artist, flags);
        dest.writeParcelable(this.venue, flags);
        dest.writeParcelable(this.label, flags);
        dest.writeString(this.accessToken);
        dest.writeString(this.refreshToken);
        dest.writeString(this.accessTokenExpiry);
    }

}
