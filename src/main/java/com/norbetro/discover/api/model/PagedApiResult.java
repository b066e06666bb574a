/*
 * Generic envelope for a paged API reply: the "results" array of items plus a "pagination" block
 * with page number, page size, page count and total result count. PageInfo is Parcelable so the
 * paging state can be passed between Android components. Its four ints are written and read back
 * in the same order.
 */
package com.norbetro.discover.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PagedApiResult<T> {

  @SerializedName("pagination")
  public PageInfo pageInfo;

  /*
   * the gson lib should map results replace this with the actual entity
   * ex: Song[] vs JsonElement[]
   */
  @SerializedName("results")
  public T[] items;

  public static class PageInfo implements Parcelable {

    @SerializedName("page")
    public int page;
    @SerializedName("per_page")
    public int perPage;
    @SerializedName("page_count")
    public int pageCount;
    @SerializedName("result_count")
    public int resultCount;

    /**
     * Public no-arg constructor for Gson and callers; the Parcel constructor below is private.
     */
    public PageInfo() {
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.page);
      dest.writeInt(this.perPage);
      dest.writeInt(this.pageCount);
      dest.writeInt(this.resultCount);
    }

    /**
     * Private, so only CREATOR builds a PageInfo from a Parcel; the read order has to match
     * writeToParcel.
     */
    private PageInfo(Parcel in) {
      this.page = in.readInt();
      this.perPage = in.readInt();
      this.pageCount = in.readInt();
      this.resultCount = in.readInt();
    }

    public static final Parcelable.Creator<PageInfo> CREATOR = new Parcelable.Creator<PageInfo>() {
      public PageInfo createFromParcel(Parcel source) {
        return new PageInfo(source);
      }

      public PageInfo[] newArray(int size) {
        return new PageInfo[size];
      }
    };
  }
}
