/*
 * Holds a venue profile as Gson reads it from JSON and as Android passes it through a Parcel,
 * covering contact details, booking data, capacity, age limit, genres and a nested Location. The
 * JSON key private maps onto the field _private because private is a Java keyword, and getPrivate
 * and setPrivate expose it under the plain name. writeToParcel and the Parcel constructor walk all
 * fields in one shared order. The constructor fills the genres list that the field initializer has
 * already created.
 */
package com.norbetro.discover.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Venue implements Parcelable {

    @Expose
    private Integer id;

    @Expose
    private String type;

    @Expose
    private String name;

    @Expose
    private String homepage;

    @Expose
    private Location location;

    @Expose
    @SerializedName(value = "share_url")
    private String shareUrl;

    @Expose
    @SerializedName(value = "homepage_url")
    private String homepageUrl;

    @Expose
    private String image;

    @Expose
    private String thumbnail;

    @Expose
    private String bio;

    @Expose
    private String description;

    @Expose
    private Boolean official;

    /**
     * Named with a leading underscore since private cannot be a Java identifier; the annotation
     * keeps the JSON key as private.
     */
    @Expose
    @SerializedName(value = "private")
    private Boolean _private;

    @Expose
    private String website;

    @Expose
    @SerializedName(value = "public_email")
    private String publicEmail;

    @Expose
    private String phone;

    @Expose
    @SerializedName(value = "booking_email")
    private String bookingEmail;

    @Expose
    @SerializedName(value = "booking_phone")
    private String bookingPhone;

    /**
     * Capacity, age limit and equity score are boxed Integers so that an absent value stays null
     * both after parsing and through the Parcel.
     */
    @Expose
    private Integer capacity;

    @Expose
    @SerializedName(value = "age_limit")
    private Integer ageLimit;

    @Expose
    @SerializedName(value = "house_pa")
    private String housePa;

    @Expose
    @SerializedName(value = "needs_fb_like")
    private Boolean needsFbLike;

    @Expose
    @SerializedName(value = "equity_score")
    private Integer equityScore;

    /**
     * Must already hold a list before the Parcel constructor runs, because readStringList adds
     * entries into an existing list instead of creating one. Field initializers run before the
     * constructor body, so the list is ready there.
     */
    @Expose
    @SerializedName(value = "genres")
    private List<String> genres = new ArrayList<String>();

    /**
     * The order of reads here is bound to the order of writes in writeToParcel; the two have to
     * change together or every later field is read from the wrong slot.
     */
    public Venue(Parcel parcel) {
        // A null class loader is enough for boxed Integer and Boolean values, and readValue
        // returns null for a null that was written.
        this.id = (Integer) parcel.readValue(null);
        this.type = parcel.readString();
        this.name = parcel.readString();
        this.homepage = parcel.readString();
        // Location rebuilds through its own loader; a null location written by writeParcelable
        // reads back as null.
        this.location = parcel.readParcelable(Location.class.getClassLoader());
        this.shareUrl = parcel.readString();
        this.homepageUrl = parcel.readString();
        this.image = parcel.readString();
        this.thumbnail = parcel.readString();
        this.bio = parcel.readString();
        this.description = parcel.readString();
        this.official = (Boolean) parcel.readValue(null);
        this._private = (Boolean) parcel.readValue(null);
        this.website = parcel.readString();
        this.publicEmail = parcel.readString();
        this.phone = parcel.readString();
        this.bookingEmail = parcel.readString();
        this.bookingPhone = parcel.readString();
        this.capacity = (Integer) parcel.readValue(null);
        this.ageLimit = (Integer) parcel.readValue(null);
        this.housePa = parcel.readString();
        this.needsFbLike = (Boolean) parcel.readValue(null);
        this.equityScore = (Integer) parcel.readValue(null);
        // Genres come last, matching writeStringList at the end of writeToParcel.
        parcel.readStringList(this.genres);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild venues from a Parcel and to allocate
     * arrays of them.
     */
    public static final Parcelable.Creator<Venue> CREATOR = new Parcelable.Creator<Venue>() {

        @Override
        public Venue createFromParcel(Parcel source) {
            return new Venue(source);
        }

        @Override
        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };

    public Integer getAgeLimit() {
        return ageLimit;
    }

    public String getBio() {
        return bio;
    }

    public String getBookingEmail() {
        return bookingEmail;
    }

    public String getBookingPhone() {
        return bookingPhone;
    }

    public Integer getCapacity() {
        return capacity;
    }

    public String getDescription() {
        return description;
    }

    public Integer getEquityScore() {
        return equityScore;
    }

    /**
     * Returns the live list, so changes made by callers alter this venue's genres.
     */
    public List<String> getGenres() { return genres; }

    public String getHomepage() {
        return homepage;
    }

    public String getHomepageUrl() {
        return homepageUrl;
    }

    public String getHousePa() {
        return housePa;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Location getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public Boolean getNeedsFbLike() {
        return needsFbLike;
    }

    public Boolean getOfficial() {
        return official;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Reads the _private field under the plain name private.
     */
    public Boolean getPrivate() {
        return _private;
    }

    public String getPublicEmail() {
        return publicEmail;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    public String getWebsite() {
        return website;
    }

    public void setAgeLimit(Integer ageLimit) {
        this.ageLimit = ageLimit;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setBookingEmail(String bookingEmail) {
        this.bookingEmail = bookingEmail;
    }

    public void setBookingPhone(String bookingPhone) {
        this.bookingPhone = bookingPhone;
    }

    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEquityScore(Integer equityScore) {
        this.equityScore = equityScore;
    }

    /**
     * Stores the caller's list itself, so later edits to it show up here.
     */
    public void setGenres(List<String> genres) {
        this.genres = genres;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public void setHomepageUrl(String homepageUrl) {
        this.homepageUrl = homepageUrl;
    }

    public void setHousePa(String housePa) {
        this.housePa = housePa;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedsFbLike(Boolean needsFbLike) {
        this.needsFbLike = needsFbLike;
    }

    public void setOfficial(Boolean official) {
        this.official = official;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrivate(Boolean isPrivate) {
        this._private = isPrivate;
    }

    public void setPublicEmail(String publicEmail) {
        this.publicEmail = publicEmail;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.homepage);
        // The flags are passed on so the nested Location sees the same write options.
        dest.writeParcelable(this.location, flags);
        dest.writeString(this.shareUrl);
        dest.writeString(this.homepageUrl);
        dest.writeString(this.image);
        dest.writeString(this.thumbnail);
        dest.writeString(this.bio);
        dest.writeString(this.description);
        dest.writeValue(this.official);
        dest.writeValue(this._private);
        dest.writeString(this.website);
        dest.writeString(this.publicEmail);
        dest.writeString(this.phone);
        dest.writeString(this.bookingEmail);
        dest.writeString(this.bookingPhone);
        dest.writeValue(this.capacity);
        dest.writeValue(this.ageLimit);
        dest.writeString(this.housePa);
        dest.writeValue(this.needsFbLike);
        dest.writeValue(this.equityScore);
        // The genres list is written last so it lines up with readStringList at the end of the
        // Parcel constructor.
        dest.writeStringList(this.genres);
    }

}
