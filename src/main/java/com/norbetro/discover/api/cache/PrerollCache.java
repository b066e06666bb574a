/*
 * Converts one Preroll API model into three local records (a song, an artist and a pre-roll entry)
 * and writes them with save() in the order artist, pre-roll, song. The no-arg constructor leaves
 * all three records blank. The converting constructor fills the song and artist records only when
 * the Preroll has them, and save() calls refresh on all three records either way.
 */
package com.norbetro.discover.api.cache;

import com.norbetro.discover.api.BaseEntity;
import com.norbetro.discover.api.model.Artist;
import com.norbetro.discover.api.model.Preroll;
import com.norbetro.discover.api.model.Song;
import com.norbetro.discover.content.model.Artist2;
import com.norbetro.discover.content.model.Song2;
import com.norbetro.discover.content.model.SongPreRoll;
import com.norbetro.discover.util.DateUtils;

import java.util.Date;

public class PrerollCache extends BaseEntity {

  public Song2 songRecord;

  public Artist2 artistRecord;

  public SongPreRoll prerollRecord;

  public PrerollCache() {
    songRecord = new Song2();
    artistRecord = new Artist2();
    prerollRecord = new SongPreRoll();
  }

  public PrerollCache(Preroll preroll) {
    this();

    String sourceUrl = preroll.getSong() != null ? preroll.getSong().getUrl() : null;
    // When parseDate yields null, the pre-roll timestamps below fall back to the current time.
    Date createdAt = DateUtils.parseDate(preroll.getCreatedAt());
    Date updatedAt = DateUtils.parseDate(preroll.getUpdatedAt());

    prerollRecord.url = sourceUrl;
    prerollRecord.songId = preroll.getSongId();
    prerollRecord.genre = preroll.getGenre() != null ? preroll.getGenre() : "NoGenre";
    prerollRecord.createdAt = createdAt != null ? createdAt : new Date();
    prerollRecord.updatedAt = updatedAt != null ? updatedAt : new Date();

    // The song record reuses the pre-roll's song id and source URL, so the two records share a
    // key.
    if (preroll.getSong() != null) {
      Song song = preroll.getSong();
      songRecord.songUrl = sourceUrl;
      songRecord.id = preroll.getSongId();
      songRecord.imageUrl = preroll.getImage();
      songRecord.description = "";
      songRecord.songName = song.getName();
      songRecord.artistId = song.getArtistId();
      songRecord.duration = song.getDuration();
    }

    if (preroll.getArtist() != null) {
      Artist artist = preroll.getArtist();
      artistRecord.artistId = artist.getId();
      artistRecord.name = artist.getName();
      // A missing location becomes an empty string rather than null.
      artistRecord.location = artist.getLocation() != null ? artist.getLocation().getDetailed() : "";
      artistRecord.bio = "";
    }
  }

  public void save() {
    artistRecord.refresh();
    prerollRecord.refresh();
    songRecord.refresh();
  }
}
