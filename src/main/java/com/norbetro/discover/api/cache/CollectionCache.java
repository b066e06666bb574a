/*
 * Builds local records for one collection or playlist from API models: a Playlist3 record, its
 * song ids and one cover image. Both converting constructors copy the same fields in the same way.
 * save() writes the playlist record, deletes the stored images for that playlist id, then writes
 * each image in images. markSynced only changes savedAt in memory, so it has to run before save()
 * for the value to be written.
 */
package com.norbetro.discover.api.cache;

import com.norbetro.discover.api.model.Collection;
import com.norbetro.discover.api.model.Playlist;
import com.norbetro.discover.content.model.Playlist3;
import com.norbetro.discover.content.model.PlaylistImage;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public class CollectionCache {

  public Playlist3 playlistRecord;

  public Set<Integer> songIds;

  public Set<PlaylistImage> images;

  public CollectionCache() {
    playlistRecord = new Playlist3();
    songIds = new LinkedHashSet<>();
    images = new LinkedHashSet<>();
  }

  /**
   * Fields are copied as follows: name to ownerId, owner id to ownerName, owner name to imageUrl
   * and homepage URL to description. The two owner fields stay null when there is no owner.
   */
  public CollectionCache(Collection collection) {
    this();
    playlistRecord.playlistId = collection.getIdUnique();
    playlistRecord.createdAt = new Date();
    playlistRecord.ownerId = collection.getName();
    playlistRecord.ownerName = (collection.getOwner() != null) ? collection.getOwner().getId() : null;
    playlistRecord.imageUrl = (collection.getOwner() != null) ? collection.getOwner().getName() : null;
    playlistRecord.songCount = collection.getSongIds().size();
    playlistRecord.description = collection.getHomepageUrl();

    // songIds is a LinkedHashSet, so duplicate ids collapse while first-seen order is kept.
    // songCount above still counts duplicates, e.g. [5, 5, 7] gives songCount 3 but only two set
    // entries.
    songIds.addAll(collection.getSongIds());

    // The single image sits at position 0 and is keyed by the same playlist id as the record.
    PlaylistImage image = new PlaylistImage();
    image.position = 0;
    image.imageUrl = collection.getImageUrl();
    image.createdAt = new Date();
    image.playlistId = playlistRecord.playlistId;
    images.add(image);
  }

  public CollectionCache(Playlist playlist) {
    this();
    playlistRecord.playlistId = playlist.getIdUnique();
    playlistRecord.createdAt = new Date();
    playlistRecord.ownerId = playlist.getName();
    playlistRecord.ownerName = (playlist.getOwner() != null) ? playlist.getOwner().getId() : null;
    playlistRecord.imageUrl = (playlist.getOwner() != null) ? playlist.getOwner().getName() : null;
    playlistRecord.songCount = playlist.getSongIds().size();
    playlistRecord.description = playlist.getHomepageUrl();

    songIds.addAll(playlist.getSongIds());

    PlaylistImage image = new PlaylistImage();
    image.position = 0;
    image.imageUrl = playlist.getImageUrl();
    image.createdAt = new Date();
    image.playlistId = playlistRecord.playlistId;
    images.add(image);
  }

  public void save() {
    playlistRecord.refresh();

    // Deleting before writing keeps images from an earlier save from lingering beside the new
    // ones.
    PlaylistImage.deleteByPlaylistId(playlistRecord.playlistId);
    for (PlaylistImage image: images)
      image.refresh();
  }

  /**
   * Passing false clears savedAt, so the next save stores no sync time.
   */
  public void markSynced(boolean synced) {
    if (synced)
      playlistRecord.savedAt = new Date();
    else playlistRecord.savedAt = null;
  }
}
