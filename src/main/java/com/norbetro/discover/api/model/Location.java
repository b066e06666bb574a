package com.norbetro.discover.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Place of an artist, label or venue: a short form ("Austin, TX") and a long one. Passed inside
 * their parcels.
 */
public class Location implements Parcelable {

    @Expose
    private String brief;

    @Expose
    private String detailed;

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    public Location() {}

    /** Reads the fields in the order writeToParcel writes them. */
    public Location(Parcel parcel) {
        this.brief = parcel.readString();
        this.detailed = parcel.readString();
    }

    public String getBrief() {
        return brief;
    }

    public String getDetailed() {
        return detailed;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDetailed(String detailed) {
        this.detailed = detailed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brief);
        dest.writeString(detailed);
    }
}
