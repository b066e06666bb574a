/*
 * Carries one artist's page data. Gson fills the fields from the server JSON through the
 * annotations, and read-only getters expose them. The Parcelable half copies the same fields
 * between components. writeToParcel and the Parcel constructor must list the fields in the same
 * order, because a Parcel is read back by position. The nested WebPresence is not Parcelable; it
 * is flattened into a presence flag followed by two strings.
 */
package com.norbetro.discover.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Artist page as sent by the server, also passed between components as a Parcelable. The web
 * presence (Twitter handle, website) comes only when asked for with extra_fields=web_presence.
 */
public class Artist implements Parcelable {

    @Expose
    private Integer id;

    @Expose
    private String name;

    @Expose
    private String image;

    @Expose
    private String thumbnail;

    @Expose
    private String bio;

    @Expose
    private Location location;

    @Expose
    @SerializedName("share_url")
    private String shareUrl;

    @Expose
    @SerializedName("uploaded_songs_playlist_id")
    private String uploadedSongsPlaylistId;

    @Expose
    @SerializedName("web_presence")
    private WebPresence webPresence;

    /**
     * The platform uses this to rebuild Artist objects from a Parcel, through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Artist> CREATOR = new Parcelable.Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel source) {
            return new Artist(source);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };

    public Artist() {}

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The web presence travels as
     * a flag and its two strings.
     */
    public Artist(Parcel parcel) {
        // readValue keeps a null id as null, which readInt could not do; it pairs with writeValue
        // in writeToParcel.
        this.id = (Integer) parcel.readValue(null);
        this.name = parcel.readString();
        this.image = parcel.readString();
        this.thumbnail = parcel.readString();
        this.bio = parcel.readString();
        // Location's class loader is passed so the nested parcelable can be created; a null
        // location written by writeParcelable reads back as null.
        this.location = parcel.readParcelable(Location.class.getClassLoader());
        this.shareUrl = parcel.readString();
        this.uploadedSongsPlaylistId = parcel.readString();
        // Any nonzero flag means the handle and then the website follow. With 0 nothing more is
        // read, and webPresence stays null.
        if (parcel.readInt() != 0) {
            this.webPresence = new WebPresence();
            this.webPresence.twitterHandle = parcel.readString();
            this.webPresence.website = parcel.readString();
        }
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getBio() {
        return bio;
    }

    public Location getLocation() {
        return location;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUploadedSongsPlaylistId() {
        return uploadedSongsPlaylistId;
    }

    /** Null when the artist was fetched without its web presence. */
    public String getTwitterHandle() {
        return webPresence != null ? webPresence.twitterHandle : null;
    }

    public String getWebsite() {
        // Null without a web presence, the same as the Twitter handle.
        return webPresence != null ? webPresence.website : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(thumbnail);
        dest.writeString(bio);
        dest.writeParcelable(location, flags);
        dest.writeString(shareUrl);
        dest.writeString(uploadedSongsPlaylistId);
        // Writes 1 or 0 first so the reader knows whether two more strings follow; this must match
        // the check in the Parcel constructor.
        dest.writeInt(webPresence != null ? 1 : 0);
        if (webPresence != null) {
            dest.writeString(webPresence.twitterHandle);
            dest.writeString(webPresence.website);
        }
    }

    /** The "web_presence" object. */
    public static class WebPresence {
        @Expose
        @SerializedName("twitter_handle")
        private String twitterHandle;

        @Expose
        private String website;
    }
}
