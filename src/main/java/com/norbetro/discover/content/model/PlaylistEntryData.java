/*
 * Carries one playlist entry's song and artist details, plus its saved and listened times, as a
 * Parcelable so Android can pass it between components. writeToParcel and readFromParcel walk the
 * same fields in the same order, since a Parcel stores values without names. setSaved and
 * deleteFromRemote each build a short-lived SavedSong or ListenedSong keyed only by songId and act
 * through it, while isSaved reads nothing but the local savedAt.
 */
package com.norbetro.discover.content.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.util.push.PushTags;

import java.util.Date;

public class PlaylistEntryData extends com.b.a.a.f.c_2 implements Parcelable {

    public int songId;

    public int artistId;

    public String artistName;

    public String artistLocation;

    public String artistGenre;

    public String artistBio;

    public String description;

    public String imageUrl;

    public String songName;

    /**
     * setSaved sets this to the current time or to null, and isSaved treats both null and epoch
     * zero as not saved.
     */
    public Date savedAt;

    public Date listenedAt;

    public String preRollUrl;

    public String parentGenre;

    /**
     * Starts at 0 and stays 0 when a cursor lacks the duration column, because the table adapter
     * skips absent columns.
     */
    public int duration = 0;

    public int position = 0;

    public PlaylistEntryData() {
        super();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel; it
     * uses the raw Creator type, whose warnings the annotation silences.
     */
    @SuppressWarnings("all")
    public static final Creator CREATOR = new Creator() {

        @Override
        public PlaylistEntryData createFromParcel(Parcel parcel) {
            return new PlaylistEntryData(parcel);
        }

        @Override
        public PlaylistEntryData[] newArray(int size) {
            return new PlaylistEntryData[size];
        }
    };

    /**
     * Fills every field from the parcel in the order writeToParcel wrote them.
     */
    public PlaylistEntryData(Parcel parcel) {
        this();
        readFromParcel(parcel);
    }

    /**
     * Reads must match writeToParcel field for field: swapping two string reads, such as artistBio
     * and artistLocation, would silently exchange their values rather than fail.
     */
    private void readFromParcel(Parcel parcel) {
        this.songId = parcel.readInt();
        this.artistId = parcel.readInt();
        this.artistName = parcel.readString();
        this.artistBio = parcel.readString();
        this.artistLocation = parcel.readString();
        this.artistGenre = parcel.readString();
        this.description = parcel.readString();
        this.imageUrl = parcel.readString();
        this.songName = parcel.readString();
        this.parentGenre = parcel.readString();
        // Both dates arrive as longs and are turned back into Date through MiscUtils, the inverse
        // of the toMillis calls in writeToParcel.
        this.savedAt = MiscUtils.toDate(parcel.readLong());
        this.listenedAt = MiscUtils.toDate(parcel.readLong());
        this.duration= parcel.readInt();
    }

    /**
     * Saving stamps a new SavedSong with the current time, refreshes it and tells PushTags.
     * Unsaving acts only when a savedAt exists: it copies that time into the record before calling
     * j on it. For example, setSaved(false) on an entry that was never saved touches no record and
     * just leaves savedAt null.
     */
    public void setSaved(boolean saved) {
        SavedSong savedSong = new SavedSong();
        savedSong.songId = this.songId;
        if (saved) {
            savedSong.createdAt = new Date().getTime();
            savedSong.refresh();
            PushTags.onSongSaved();
        }
        else if (savedAt != null) {
            savedSong.createdAt = this.savedAt.getTime();
            savedSong.j();
        }

        // Assigned last because the unsave branch above must read the old savedAt before it is
        // cleared.
        this.savedAt = saved ? new Date() : null;
    }

    public boolean isSaved() {
        // Epoch zero counts as unsaved, so an entry whose savedAt is new Date(0) returns false,
        // just as a null one does.
        return savedAt != null && savedAt.equals(new Date(0)) == false;
    }

    /**
     * Only songId is set on the ListenedSong before refresh is called on it; no other field of
     * this entry is passed along.
     */
    public void deleteFromRemote() {
        ListenedSong listenedSong = new ListenedSong();
        listenedSong.songId = this.songId;
        listenedSong.refresh();
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.songId);
        parcel.writeInt(this.artistId);
        parcel.writeString(this.artistName);
        parcel.writeString(this.artistBio);
        parcel.writeString(this.artistLocation);
        parcel.writeString(this.artistGenre);
        parcel.writeString(this.description);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.songName);
        parcel.writeString(this.parentGenre);
        parcel.writeLong(MiscUtils.toMillis(this.savedAt));
        parcel.writeLong(MiscUtils.toMillis(this.listenedAt));
        parcel.writeInt(this.duration);
    }
}
