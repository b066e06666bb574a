/*
 * Holds one discover feed parsed by Gson, in four sections, and save() writes it into local
 * records. Each collection and the featured collection becomes a CollectionCache. It is marked
 * synced with the current time when its id is among the playlists Playlist3.findSaved returns,
 * then written. Its playlist id is then recorded in a FeedPlaylist or FeedSpotlightPlaylist row.
 * Each trending and new song pre-roll is written through PrerollCache, and then its song id is
 * recorded as a TrendingSong or NewFindsSong row. Null sections are skipped.
 */
package com.norbetro.discover.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norbetro.discover.api.cache.CollectionCache;
import com.norbetro.discover.api.cache.PrerollCache;
import com.norbetro.discover.content.model.FeedPlaylist;
import com.norbetro.discover.content.model.FeedSpotlightPlaylist;
import com.norbetro.discover.content.model.NewFindsSong;
import com.norbetro.discover.content.model.Playlist3;
import com.norbetro.discover.content.model.TrendingSong;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFeed {

  @Expose
  private List<Collection> collections;

  @Expose
  @SerializedName("featured_collection")
  private Collection featuredCollection;

  @Expose
  @SerializedName("trending_songs")
  private List<Preroll> trendingSongs;

  @Expose
  @SerializedName("new_songs")
  private List<Preroll> newSongs;

  /**
   * The lists start empty, so a feed built by hand saves no songs or collections. Gson can still
   * set them to null from the JSON, which is why save() checks them.
   */
  public DiscoverFeed() {
    collections = new ArrayList<Collection>();
    trendingSongs = new ArrayList<Preroll>();
    newSongs = new ArrayList<Preroll>();
  }

  /**
   * @return The collections
   */
  public List<Collection> getCollections() {
    return collections;
  }

  /**
   * @return The featuredCollection
   */
  public Collection getFeaturedCollection() {
    return featuredCollection;
  }

  /**
   * @return The newSongs
   */
  public List<Preroll> getNewSongs() {
    return newSongs;
  }

  /**
   * @return The trendingSongs
   */
  public List<Preroll> getTrendingSongs() {
    return trendingSongs;
  }

  public void save() {

    // Saved ids are read once, before any collection is written, so every membership test below
    // reflects what was saved before this call.
    List<Playlist3> syncedPlaylists = Playlist3.findSaved();
    List<String> playlistIdsSynced = new ArrayList<String>();
    for (Playlist3 lt : syncedPlaylists)
      playlistIdsSynced.add(lt.playlistId);

    if (collections != null) {
      for (Collection list : collections) {
        CollectionCache collectionCache = new CollectionCache(list);

        // A match sets the sync time to now rather than keeping the earlier saved time.
        if (playlistIdsSynced.contains(list.getIdUnique()))
          collectionCache.markSynced(true);

        // Cache the collection + its media
        collectionCache.save();

        // The feed row holds only the playlist id and points at the record written just above.
        FeedPlaylist playlist = new FeedPlaylist();
        playlist.playlistId = collectionCache.playlistRecord.playlistId;
        playlist.refresh();
      }
    }

    if (featuredCollection != null) {
      CollectionCache cache = new CollectionCache(featuredCollection);

      if (playlistIdsSynced.contains(featuredCollection.getIdUnique()))
        cache.markSynced(true);

      cache.save();

      FeedSpotlightPlaylist fpieplaylist = new FeedSpotlightPlaylist();
      fpieplaylist.playlistId = cache.playlistRecord.playlistId;
      fpieplaylist.refresh();
    }

    if (trendingSongs != null) {
      for (Preroll preroll : trendingSongs) {
        // The song, artist and pre-roll records are written before the TrendingSong row that
        // refers to the song id.
        new PrerollCache(preroll).save();

        TrendingSong trendingSong = new TrendingSong();
        trendingSong.songId = preroll.getSongId();
        trendingSong.refresh();
      }
    }

    if (newSongs != null) {
      for (Preroll preroll : newSongs) {
        new PrerollCache(preroll).save();

        NewFindsSong newFindsSong = new NewFindsSong();
        newFindsSong.songId = preroll.getSongId();
        newFindsSong.refresh();
      }
    }
  }

  /**
   * @param collections The collections
   */
  public void setCollections(List<Collection> collections) {
    this.collections = collections;
  }

  /**
   * @param collection The featuredCollection
   */
  public void setFeaturedCollection(Collection collection) {
    this.featuredCollection = collection;
  }

  /**
   * @param new_songs The newSongs
   */
  public void setNewSongs(List<Preroll> new_songs) {
    this.newSongs = new_songs;
  }

  /**
   * @param trending_songs The trendingSongs
   */
  public void setTrendingSongs(List<Preroll> trending_songs) {
    this.trendingSongs = trending_songs;
  }

}
