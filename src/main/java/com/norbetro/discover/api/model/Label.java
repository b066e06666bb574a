/*
 * Profile model that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the thirteen fields in the same
 * order, because a Parcel is read back in sequence with no field names. A new field has to be
 * added at the same place in both. The rest of the class is plain getters and setters.
 */
package com.norbetro.discover.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Label implements Parcelable {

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
  @SerializedName("share_url")
  private String shareUrl;
  @Expose
  private String homepageUrl;
  @Expose
  private String image;
  @Expose
  private String thumbnail;
  @Expose
  private String bio;
  @Expose
  @SerializedName("paypal_email")
  private String paypalEmail;
  @Expose
  @SerializedName("public_email")
  private String publicEmail;
  @Expose
  @SerializedName("type_label")
  private String typeLabel;


  /**
   * Android looks up CREATOR by name to rebuild Labels from a Parcel; newArray supplies typed
   * arrays for parceled lists.
   */
  public static final Parcelable.Creator<Label> CREATOR = new Parcelable.Creator<Label>() {
    @Override
    public Label createFromParcel(Parcel parcel) {
      return new Label(parcel);
    }

    @Override
    public Label[] newArray(int i) {
      return new Label[i];
    }
  };

  /**
   * Reads the fields in exactly the order writeToParcel wrote them; a mismatch shifts every later
   * value into the wrong field.
   */
  public Label(Parcel parcel) {
    // readValue returns the boxed Integer, or the null that writeValue recorded, so a missing id
    // survives the round trip.
    this.id = (Integer) parcel.readValue(null);
    this.type = parcel.readString();
    this.name = parcel.readString();
    this.homepage = parcel.readString();
    // Location's own class loader is passed so the nested Parcelable's class can be found when it
    // is rebuilt.
    this.location = parcel.readParcelable(Location.class.getClassLoader());
    this.shareUrl = parcel.readString();
    this.homepageUrl = parcel.readString();
    this.image = parcel.readString();
    this.thumbnail = parcel.readString();
    this.bio = parcel.readString();
    this.paypalEmail = parcel.readString();
    this.publicEmail = parcel.readString();
    this.typeLabel = parcel.readString();
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  /**
   *
   * @return
   * The bio
   */
  public String getBio() {
    return bio;
  }

  /**
   *
   * @return
   * The homepage
   */
  public String getHomepage() {
    return homepage;
  }

  /**
   *
   * @return
   * The homepageUrl
   */
  public String getHomepageUrl() {
    return homepageUrl;
  }

  /**
   *
   * @return
   * The id
   */
  public Integer getId() {
    return id;
  }

  /**
   *
   * @return
   * The image
   */
  public String getImage() {
    return image;
  }

  /**
   *
   * @return
   * The location
   */
  public Location getLocation() {
    return location;
  }

  /**
   *
   * @return
   * The name
   */
  public String getName() {
    return name;
  }

  /**
   *
   * @return
   * The paypalEmail
   */
  public String getPaypalEmail() {
    return paypalEmail;
  }

  /**
   *
   * @return
   * The publicEmail
   */
  public String getPublicEmail() {
    return publicEmail;
  }

  /**
   *
   * @return
   * The shareUrl
   */
  public String getShareUrl() {
    return shareUrl;
  }

  /**
   *
   * @return
   * The thumbnail
   */
  public String getThumbnail() {
    return thumbnail;
  }

  /**
   *
   * @return
   * The type
   */
  public String getType() {
    return type;
  }

  /**
   *
   * @return
   * The typeLabel
   */
  public String getTypeLabel() {
    return typeLabel;
  }

  /**
   *
   * @param bio
   * The bio
   */
  public void setBio(String bio) {
    this.bio = bio;
  }

  /**
   *
   * @param homepage
   * The homepage
   */
  public void setHomepage(String homepage) {
    this.homepage = homepage;
  }

  /**
   *
   * @param homepageUrl
   * The homepage_url
   */
  public void setHomepageUrl(String homepageUrl) {
    this.homepageUrl = homepageUrl;
  }

  /**
   *
   * @param id
   * The id
   */
  public void setId(Integer id) {
    this.id = id;
  }

  /**
   *
   * @param image
   * The image
   */
  public void setImage(String image) {
    this.image = image;
  }

  /**
   *
   * @param location
   * The location
   */
  public void setLocation(Location location) {
    this.location = location;
  }

  /**
   *
   * @param name
   * The name
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   *
   * @param paypalEmail
   * The paypal_email
   */
  public void setPaypalEmail(String paypalEmail) {
    this.paypalEmail = paypalEmail;
  }

  /**
   *
   * @param publicEmail
   * The public_email
   */
  public void setPublicEmail(String publicEmail) {
    this.publicEmail = publicEmail;
  }

  /**
   *
   * @param shareUrl
   * The share_url
   */
  public void setShareUrl(String shareUrl) {
    this.shareUrl = shareUrl;
  }

  /**
   *
   * @param thumbnail
   * The thumbnail
   */
  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  /**
   *
   * @param type
   * The type
   */
  public void setType(String type) {
    this.type = type;
  }

  /**
   *
   * @param typeLabel
   * The type_label
   */
  public void setTypeLabel(String typeLabel) {
    this.typeLabel = typeLabel;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // writeValue tags the type, which lets a null id be written; writeInt could not carry null.
    parcel.writeValue(id);
    parcel.writeString(type);
    parcel.writeString(name);
    parcel.writeString(homepage);
    // The incoming flags are passed on so the nested Location is written under the same parcel
    // flags.
    parcel.writeParcelable(location, i);
    parcel.writeString(shareUrl);
    parcel.writeString(homepageUrl);
    parcel.writeString(image);
    parcel.writeString(thumbnail);
    parcel.writeString(bio);
    parcel.writeString(paypalEmail);
    parcel.writeString(publicEmail);
    parcel.writeString(typeLabel);
  }
}
