/*
 * Hands out one shared playlist object per key, creating each on first request and returning the
 * same instance afterwards. getPlaylist maps five fixed ids to their own loader classes and sends
 * any other id to a PlaylistDetailSource built from the id and the song repository, keeping
 * results in a map keyed by id. The other four getters each lazily create one instance of their
 * own type. Every public method is synchronized on the provider, so the map and the lazy fields
 * are only touched under one lock.
 */
package com.norbetro.discover.playlists;

import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.content.playlist.DiscoverPlaylistLoader;
import com.norbetro.discover.content.playlist.FeedPlaylistLoader;
import com.norbetro.discover.content.playlist.ListenedPlaylists;
import com.norbetro.discover.content.playlist.NewFindsSource;
import com.norbetro.discover.content.playlist.PlayHistoryLoader;
import com.norbetro.discover.content.playlist.PlaylistDetailSource;
import com.norbetro.discover.content.playlist.PlaylistListCache;
import com.norbetro.discover.content.playlist.SavedSongsPlaylist;
import com.norbetro.discover.content.playlist.SpotlightPlaylistLoader;
import com.norbetro.discover.content.playlist.TrendingSongsPlaylist;
import com.norbetro.discover.content.playlist.entries.PlaylistBase;
import com.norbetro.discover.manager.SongListRepository;

import java.util.HashMap;

public class PlaylistProvider {

  /**
   * Only DiscoverPlaylistLoader receives this API; userSession is only handed to
   * PlaylistDetailSource.
   */
  private DiscoverApi dataSource;
  private SongListRepository userSession;
  private PlaylistListCache latestPlaylist;
  private ListenedPlaylists topPlaylist;
  private FeedPlaylistLoader favoritePlaylist;
  private SpotlightPlaylistLoader historyPlaylist;

  /**
   * A plain HashMap, guarded by the synchronized methods; no method here removes entries, so each
   * playlist lives as long as the provider.
   */
  private HashMap<String, PlaylistBase> playlists = new HashMap<>();

  public PlaylistProvider(DiscoverApi api, SongListRepository songRepository) {
    this.dataSource = api;
    this.userSession = songRepository;
  }

  // Returns the cached playlist for the id, creating it on first request.
  public synchronized PlaylistBase getPlaylist(String id) {
    // A failed creation puts nothing in the map, so the next call with the same id tries again.
    if (!playlists.containsKey(id)) {
      try {
        PlaylistBase playlist;
        switch (id) {
          case "listened_songs_playlist":
            playlist = new PlayHistoryLoader();
            break;

          case "saved_songs_playlist":
            playlist = new SavedSongsPlaylist();
            break;

          case "discover_songs_playlist":
            playlist = new DiscoverPlaylistLoader(dataSource);
            break;

          case "trending_songs_playlist":
            playlist = new TrendingSongsPlaylist();
            break;

          case "new_finds_playlist":
            playlist = new NewFindsSource();
            break;

          // Any id not matched above, for example "abc", becomes PlaylistDetailSource("abc",
          // userSession) and is cached under "abc".
          default:
            playlist = new PlaylistDetailSource(id, userSession);
            break;
        }

        playlists.put(id, playlist);
      } catch (Exception error) {
        // Also reached for a null id, since switching on a null String throws
        // NullPointerException; the message then reads "Unknown playlist null", and the original
        // exception is not attached.
        throw new RuntimeException("Unknown playlist " + id);
      }
    }

    return playlists.get(id);
  }

  /**
   * Two calls return the same object; the first creates it under the provider's lock.
   */
  public synchronized PlaylistListCache getLatestPlaylist() {
    if (latestPlaylist == null) {
      latestPlaylist = new PlaylistListCache();
    }
    return latestPlaylist;
  }

  public synchronized ListenedPlaylists getTopPlaylist() {
    if (topPlaylist == null) {
      topPlaylist = new ListenedPlaylists();
    }
    return topPlaylist;
  }

  public synchronized FeedPlaylistLoader getFavoritePlaylist() {
    if (favoritePlaylist == null) {
      favoritePlaylist = new FeedPlaylistLoader();
    }
    return favoritePlaylist;
  }

  public synchronized SpotlightPlaylistLoader getHistoryPlaylist() {
    if (historyPlaylist == null) {
      historyPlaylist = new SpotlightPlaylistLoader();
    }
    return historyPlaylist;
  }
}
