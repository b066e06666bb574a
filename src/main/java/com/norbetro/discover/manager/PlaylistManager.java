/*
 * Keeps the saved songs in the server's order and wraps them in a single page for the UI. For a
 * signed-in user loadPage fetches the saved ids; reorderSongs scores them in songPositions,
 * removes local songs the server dropped and fetches only the missing ones.
 * savePositionsAndLoadPage then caches those songs and inserts them with the scores. songPositions
 * is shared between these steps, so reorderSongs must run first; playback calls go to the
 * media-side PlaylistManager.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.cache.PrerollCache;
import com.norbetro.discover.api.model.PagedApiResult;
import com.norbetro.discover.api.model.Preroll;
import com.norbetro.discover.content.model.Genre;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.model.SequencedSong;
import com.norbetro.discover.content.playlist.DiscoverPlaylistLoader;
import com.norbetro.discover.content.playlist.SavedSongsPlaylist;
import com.norbetro.discover.content.playlist.entries.TypeDelta;
import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.media.TrackPlayer;
import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.paging.PagedSongList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Connects the media player with the saved songs and discover playlists.
 */
public class PlaylistManager {
    private final SavedSongsPlaylist savedSongs;
    private final DiscoverPlaylistLoader discoverSongs;
    private final DiscoverApi api;
    /**
     * The media-side class of the same name, fully qualified so it does not clash with this class.
     */
    private final com.norbetro.discover.media.PlaylistManager player;
    private final AuthManager auth;

    /**
     * this is only set when we're in the process of updating the position
     * of each song
     */
    private HashMap<Integer, Integer> songPositions = new HashMap<>();

    public PlaylistManager(DiscoverApi transport,
                           PlaylistProvider dataStore,
                           com.norbetro.discover.media.PlaylistManager mediaManager,
                           AuthManager authManager)
    {
        api = transport;
        // Both casts require the data store to return these concrete types for these ids,
        // otherwise construction throws ClassCastException.
        savedSongs = (SavedSongsPlaylist) dataStore.getPlaylist("saved_songs_playlist");
        discoverSongs = (DiscoverPlaylistLoader) dataStore.getPlaylist("discover_songs_playlist");
        player = mediaManager;

        auth = authManager;
    }

    /**
     * Each Preroll is saved to PrerollCache, then insertSongs receives the full position map from
     * the latest reorderSongs, not only the fetched ids. A null or empty items array skips both
     * steps; the page is built either way.
     */
    PagedSongList<PlaylistEntryData> savePositionsAndLoadPage(PagedApiResult fromServer) {
        if (fromServer.items != null && ((Preroll[]) fromServer.items).length > 0) {
            /*
             * cache each song
             */
            for (int i = 0; i < ((Preroll[]) fromServer.items).length; i++) {
                new PrerollCache(((Preroll[]) fromServer.items)[i]).save();
            }

            /*
             * store the songs with the position scores built in reorderSongs
             */
            savedSongs.insertSongs(songPositions);
        }

        return buildPage();
    }

    PagedSongList<PlaylistEntryData> loadCurrentPage(TypeDelta delta) {
        return buildPage();
    }

    /**
     * Example: ids [5, 9, 2] score 5 as 2, 9 as 1 and 2 as 0. With 9 and 4 stored, 4 is removed
     * and only 5 and 2 are fetched. A repeated id keeps the score of its last occurrence.
     */
    f.b_2 reorderSongs(Integer[] ids) {
        final int count = ids.length;
        // The map is reused between calls, so scores from an earlier order must not survive into
        // this one.
        songPositions.clear();
        for (int i = 0; i < count; i++) {
            /*
             * the first id gets the highest position score:
             *
             *     position = items.length - i - 1
             */
            songPositions.put(ids[i], count - 1 - i);
        }

        /*
         * remove stored songs that are missing from the list
         */
        final List<Integer> updated = new ArrayList<>(songPositions.keySet());
        final List<Integer> storedSongs = savedSongs.getSongIds();
        // A copy, so removeAll leaves storedSongs intact for the second filter below.
        final List<Integer> removed = new ArrayList<>(storedSongs);
        removed.removeAll(updated);
        savedSongs.removeSongs(removed);

        /*
         * next, remove any songs that are already stored, we don't need or want
         * to refetch them.
         */
        updated.removeAll(storedSongs);

        /*
         * if we've got remaining songs, we'll have to fetch them before
         * completing our reorder
         */
        final Integer[] pendingSongs = updated.toArray(new Integer[updated.size()]);

        // When every id is already stored, no request is made and the page is built from the
        // entries as they stand.
        if (pendingSongs.length > 0) {
            return api.searchSongsByIds(pendingSongs).a().e(PagedResultMapper.create(this));
        }

        return f.b_2.b(buildPage());
    }

    private PagedSongList<PlaylistEntryData> buildPage() {
        final List<PlaylistEntryData> songList = savedSongs.getEntries();
        final int count = songList.size();
        return new PagedSongList<>(songList, 1, count, 1, count);
    }

    public f.b_2<PagedSongList<PlaylistEntryData>> observePlaylist() {
        return savedSongs.observeAll()
                .c(500L, TimeUnit.MILLISECONDS)
                .e(PlaylistPageMapper.create(this));
    }

    /**
     * The page number is not used: a signed-in user gets the server order through SongOrderMapper
     * and reorderSongs, anyone else gets the local page at once.
     */
    public f.b_2<PagedSongList<PlaylistEntryData>> loadPage(int page) {
        if (auth.isLoggedIn()) {
            // get song order back from the server
            return api.getSavedSongIds().a().d(SongOrderMapper.create(this));
        }
        else {
            return f.b_2.b(buildPage());
        }
    }

    public f.b_2<PagedSongList<PlaylistEntryData>> loadRange(int start, int end) {
        return f.b_2.b();
    }

    /**
     * Starts one entry before the played count, clamped at zero: 5 played songs start at position
     * 4, and 0 played start at 0.
     */
    public void resetDiscoverPlaylist() {
        player.playPlaylist("discover_songs_playlist",
                Math.max(0, SequencedSong.getPlayedCount() - 1));
    }

    /**
     * True only when the saved-songs playlist is loaded in the player with a track present, the
     * position is valid, the current track's entry id matches that entry's song id, and the status
     * equals 16.
     */
    public boolean isNowPlaying(int position) {
        if (savedSongs.getSubject().equals(player.getPlaylistId()) && player.hasTrack()) {
            if (savedSongs.isValidPosition(position)) {
                PlaylistEntryData playlistEntryData = savedSongs.getEntry(position);
                TrackPlayer current = player.getCurrentTrack();
                if (current.getEntryId() == playlistEntryData.songId) {
                    return current.getStatus() == 16;
                }
            }
        }

        return false;
    }

    public f.b_2<Boolean> loadDiscoverSongs() {
        return discoverSongs.requestPlaylists(Genre.getSelectedNames(), new Integer[0]);
    }

    public void setPlaylistPosition(int position) {
        player.playPlaylist(savedSongs.getSubject(), position);
    }

    public TrackPlayer getCurrentMedia() {
        return player.getCurrentTrack();
    }

    public f.b_2<TrackPlayer> observeMedia() {
        return player.observeTrack();
    }
}
