/*
 * Holds a user's fan page data, filled by Gson from the server JSON or built through the setters.
 * It is copied through a Parcel when a User travels between components. The Parcel constructor and
 * writeToParcel handle id, name and image in the same order; changing one without the other
 * misreads every field after the change.
 */
package com.norbetro.discover.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Fan page of a user, as sent by the server; passed inside the User parcel.
 */
public class Fan implements Parcelable {

    @Expose
    private Integer id;

    @Expose
    private String name;

    @Expose
    private String image;

    public static final Parcelable.Creator<Fan> CREATOR = new Parcelable.Creator<Fan>() {
        @Override
        public Fan createFromParcel(Parcel source) {
            return new Fan(source);
        }

        @Override
        public Fan[] newArray(int size) {
            return new Fan[size];
        }
    };

    public Fan() {}

    /** Reads the fields in the order writeToParcel writes them; readValue keeps a null id. */
    public Fan(Parcel parcel) {
        this.id = (Integer) parcel.readValue(null);
        this.name = parcel.readString();
        this.image = parcel.readString();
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

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used, not writeInt, so a null id survives the round trip.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(image);
    }
}
