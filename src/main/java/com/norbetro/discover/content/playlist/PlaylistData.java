/*
 * Parcelable holder of a playlist's id, owner name, song count, title, song ids and two dates,
 * used to pass a playlist between Android components. fromParcel must read fields in exactly the
 * order writeToParcel writes them: three strings with an int among them, a string list, then both
 * dates as longs through MiscUtils. A change to one side needs the same change to the other, or
 * later fields are read from the wrong bytes.
 */
package com.norbetro.discover.content.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.norbetro.discover.util.MiscUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlaylistData implements Parcelable {
   /**
    * Delegates to fromParcel so the read order is defined in one place.
    */
   public static final Parcelable.Creator<PlaylistData> CREATOR = new Parcelable.Creator<PlaylistData>() {
      @Override
      public PlaylistData createFromParcel(Parcel parcel) {
         return PlaylistData.fromParcel(parcel);
      }

      @Override
      public PlaylistData[] newArray(int size) {
         return new PlaylistData[size];
      }
   };
   private String playlistId;
   private String ownerName;
   private Integer songCount;
   private String title;
   /**
    * Starts as an empty list, so an object from create never holds null song ids unless setSongIds
    * is called with null.
    */
   private List<String> songIds = new ArrayList<>();
   private Date createdAt;
   private Date savedAt;
   public static PlaylistData create(
         String playlistId, String ownerName, Integer songCount, String title, List<String> songIds
         , Date createdAt, Date savedAt
   ) {
      PlaylistData data = new PlaylistData();
      data.setOwnerName(ownerName);
      data.setPlaylistId(playlistId);
      data.setSongCount(songCount);
      data.setTitle(title);
      // A null or empty list leaves the default empty list in place.
      if (songIds != null && !songIds.isEmpty()) {
         data.setSongIds(songIds);
      }

      data.setSavedAt(savedAt);
      data.setCreatedAt(createdAt);
      return data;
   }

   private void setSavedAt(Date savedAt) {
      this.savedAt = savedAt;
   }

   private void setCreatedAt(Date createdAt) {
      this.createdAt = createdAt;
   }

   public static PlaylistData fromParcel(Parcel parcel) {
      PlaylistData data = new PlaylistData();
      // Same order as writeToParcel
      data.setPlaylistId(parcel.readString());
      data.setOwnerName(parcel.readString());
      // readInt always yields a number, so a parceled object never has a null songCount.
      data.setSongCount(parcel.readInt());
      data.setTitle(parcel.readString());
      ArrayList<String> songIds = new ArrayList<>();
      // readStringList fills the given list, so a fresh list is passed in.
      parcel.readStringList(songIds);
      data.setSongIds(songIds);
      // createdAt is read before savedAt, matching the write order.
      data.setCreatedAt(MiscUtils.toDate(parcel.readLong()));
      data.setSavedAt(MiscUtils.toDate(parcel.readLong()));
      return data;
   }

   public String getPlaylistId() {
      return this.playlistId;
   }

   public void setSongCount(Integer songCount) {
      this.songCount = songCount;
   }

   public void setPlaylistId(String playlistId) {
      this.playlistId = playlistId;
   }

   public void setSongIds(List<String> songIds) {
      this.songIds = songIds;
   }

   public String getOwnerName() {
      return this.ownerName;
   }

   public void setOwnerName(String ownerName) {
      this.ownerName = ownerName;
   }

   public Integer getSongCount() {
      return this.songCount;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public String getTitle() {
      return this.title;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public List<String> getSongIds() {
      return this.songIds;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.playlistId);
      parcel.writeString(this.ownerName);
      // writeInt unboxes songCount, so it must be set before parceling.
      parcel.writeInt(this.songCount);
      parcel.writeString(this.title);
      parcel.writeStringList(this.songIds);
      // Dates travel as long values converted by MiscUtils, createdAt first.
      parcel.writeLong(MiscUtils.toMillis(this.createdAt));
      parcel.writeLong(MiscUtils.toMillis(this.savedAt));
   }

}
