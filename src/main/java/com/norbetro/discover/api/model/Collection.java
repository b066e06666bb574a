package com.norbetro.discover.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Collection {

  @Expose
  private Integer id;
  @Expose
  @SerializedName("id_unique")
  private String idUnique;
  @Expose
  private String name;
  @Expose
  @SerializedName("image_url")
  private String imageUrl;
  @Expose
  @SerializedName("homepage_url")
  private String homepageUrl;
  @Expose
  private Owner owner;
  @Expose
  @SerializedName("song_ids")
  private List<Integer> songIds;
  @Expose
  @SerializedName("video_ids")
  private List<Integer> videoIds;


  /**
   * The lists start empty, not null, so they stay usable when Gson finds no song_ids or video_ids
   * keys.
   */
  public Collection() {
    this.songIds = new ArrayList<Integer>();
    this.videoIds = new ArrayList<Integer>();
  }

  /**
   * The lists are stored as given, not copied, and null lists stay null.
   */
  public Collection(Integer id, String idUnique, String name, String imageUrl, String homepageUrl,
                    Owner owner, List<Integer> songIds, List<Integer> videoIds) {
    this.id = id;
    this.idUnique = idUnique;
    this.name = name;
    this.imageUrl = imageUrl;
    this.homepageUrl = homepageUrl;
    this.owner = owner;
    this.songIds = songIds;
    this.videoIds = videoIds;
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
   * The idUnique
   */
  public String getIdUnique() {
    return idUnique;
  }

  /**
   *
   * @return
   * The imageUrl
   */
  public String getImageUrl() {
    return imageUrl;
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
   * The owner
   */
  public Owner getOwner() {
    return owner;
  }

  /**
   *
   * @return
   * The songIds
   */
  public List<Integer> getSongIds() {
    return songIds;
  }

  /**
   *
   * @return
   * The videoIds
   */
  public List<Integer> getVideoIds() {
    return videoIds;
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
   * @param idUnique
   * The id_unique
   */
  public void setIdUnique(String idUnique) {
    this.idUnique = idUnique;
  }

  /**
   *
   * @param imageUrl
   * The image_url
   */
  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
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
   * @param owner
   * The owner
   */
  public void setOwner(Owner owner) {
    this.owner = owner;
  }

  /**
   *
   * @param songIds
   * The song_ids
   */
  public void setSongIds(List<Integer> songIds) {
    this.songIds = songIds;
  }

  /**
   *
   * @param videoIds
   * The video_ids
   */
  public void setVideoIds(List<Integer> videoIds) {
    this.videoIds = videoIds;
  }
}
