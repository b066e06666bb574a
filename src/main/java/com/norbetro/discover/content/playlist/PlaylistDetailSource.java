/*
 * Serves the songs and header details of one stored playlist or collection, named by the id given
 * at construction. Song rows come from getCursorQuery, which joins the entries view to
 * namedplaylist_songs. Each header field (name, counts, owner, dates, description, share link,
 * images) is read by its own query on the playlists or namedplaylist_images table every time it is
 * asked for. applyAll starts a load through a PlaylistRequestGate that is created on first use.
 * getPlaylistData collects the header fields into one PlaylistData.
 */
package com.norbetro.discover.content.playlist;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.norbetro.discover.content.model.NamedPlaylistSong;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.model.SavedSong;
import com.norbetro.discover.content.playlist.entries.PlaylistBase;
import com.norbetro.discover.content.playlist.entries.TypeDelta;
import com.norbetro.discover.manager.SongListRepository;
import com.norbetro.discover.menu.CacheConfig;
import com.norbetro.discover.util.DatabaseHelper;
import com.norbetro.discover.util.MiscUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A playlist source that returns the songs of the playlist with a given id
 */
public class PlaylistDetailSource extends PlaylistBase {
    private String playlistId;
    private SongListRepository repository;

    public PlaylistDetailSource(String playlistId, SongListRepository repository) {
        // Entries are sorted on position. The two subscriptions let the base class react to
        // SavedSong and NamedPlaylistSong changes.
        super(NamedPlaylistSong.class, "position", true);
        this.repository = repository;
        this.playlistId = playlistId;
        subscribeTo(SavedSong.class, 5, new TypeDelta.TypeFilter());
        subscribeTo(NamedPlaylistSong.class, 7,
                new TypeDelta.ConstantTwoMapper());
    }

    /**
     * Created on first use by getLoader and then kept. All applyAll calls on this source therefore
     * share one gate and its request counter, and a newer load supersedes an older one.
     */
    private PlaylistRequestGate loader;
    private PlaylistRequestGate getLoader() {
        if(loader == null)
            loader = new PlaylistRequestGate(repository);
        return loader;
    }

    /**
     * Begins a new request on the shared gate and returns its chain. The chain yields the number
     * of songs stored, or 0 when the request is already not current at build time. A collection id
     * goes through setCollectionId, any other id through setPlaylistId, and randomize is passed on
     * to the repository load.
     */
    public f.b_2<Integer> applyAll(boolean randomize) {
        // collection ids and playlist ids are loaded through different requests
        if(MiscUtils.isCollectionId(playlistId)) {
            return getLoader().newRequest()
                    .setCollectionId(playlistId)
                    .setRandomized(randomize)
                    .begin()
                    .build();
        }
        else {
            return getLoader().newRequest()
                    .setPlaylistId(playlistId)
                    .setRandomized(randomize)
                    .begin()
                    .build();
        }
    }

    public String getSubject() {
        return playlistId;
    }

    // The summed duration of the loaded songs, as the playlist header shows it.
    public int getDuration() {
        return getTotalDuration();
    }

    @Override
    public String getTitle() {
        // Returns the playlist's name, or an empty string when no row matches; the cursor is
        // closed on both branches. String.valueOf binds a null id as the text "null", not SQL
        // NULL.
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(
                "select name from playlists where playlist_id = ?",
                new String[] { String.valueOf(playlistId) });
        String result = "";
        if(cursor.moveToFirst() && cursor.getCount() != 0) {
            result = cursor.getString(cursor.getColumnIndex("name"));
            cursor.close();
        } else cursor.close();
        return result;
    }

	@Override
    public PlaylistEntryData getEntry(int position) {
        // Returns null for positions outside 0..size()-1. Otherwise the shared cursor is moved to
        // that row before it is read, so the cursor's position changes as a side effect.
        PlaylistEntryData result = null;
        if (this.isValidPosition(position)) {
            getCursor().moveToPosition(position);
            result = com.b.a.a.b.d_2.e(PlaylistEntryData.class).a(getCursor());
        }
        return result;
    }

    @Override
    public boolean isSongList() {
        return true;
    }

    @Override
    public boolean isValidPosition(int position) {
        // With 3 rows, position 2 is valid and 3 is not.
        return position >= 0 && position < this.size();
    }

    public int getSongCount() {
        // Reads the stored song_count rather than counting loaded rows; it is 0 when no row
        // matches. getPlaylistData falls back to it when nothing is loaded.
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(
                "select song_count from playlists where playlist_id = ?",
                new String[] { String.valueOf(playlistId) });
        int result = 0;
        if(cursor.moveToFirst() && cursor.getCount() != 0) {
            result = cursor.getInt(cursor.getColumnIndex("song_count"));
            cursor.close();
        }
        else cursor.close();
        return result;
    }

    public String getOwnerId() {
        // The owner getters return an empty string, not null, when the playlist row is missing.
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(
                "select owner_id from playlists where playlist_id = ?",
                new String[] { String.valueOf(playlistId) });
        String result = "";
        if(cursor.moveToFirst() && cursor.getCount() != 0) {
            result = cursor.getString(cursor.getColumnIndex("owner_id"));
            cursor.close();
        } else cursor.close();
        return result;
    }

    public String getOwnerName() {
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(
                "select owner_name from playlists where playlist_id = ?",
                new String[] { String.valueOf(playlistId) });
        String result = "";
        if(cursor.moveToFirst() && cursor.getCount() != 0) {
            result = cursor.getString(cursor.getColumnIndex("owner_name"));
            cursor.close();
        } else cursor.close();
        return result;
    }

    public Date getCreatedAt() {
        // Dates are stored as a long and converted by MiscUtils.toDate. A missing row gives null
        // rather than a default date.
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(
                "select created_at from playlists where playlist_id = ?",
                new String[] { String.valueOf(playlistId) });
        Date result = null;
        if(cursor.moveToFirst() && cursor.getCount() != 0) {
            result = MiscUtils.toDate(cursor.getLong(cursor.getColumnIndex("created_at")));
            cursor.close();
        } else cursor.close();
        return result;
    }

    public Date getSavedAt() {
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(
                "select saved_at from playlists where playlist_id = ?",
                new String[] { String.valueOf(playlistId) });
        Date result = null;
        if(cursor.moveToFirst() && cursor.getCount() != 0) {
            result = MiscUtils.toDate(cursor.getLong(cursor.getColumnIndex("saved_at")));
            cursor.close();
        } else cursor.close();
        return result;
    }

    public String getDescription() {
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(
                "select description from playlists where playlist_id = ?",
                new String[] { String.valueOf(playlistId) });
        String result = "";
        if(cursor.moveToFirst() && cursor.getCount() != 0) {
            result = cursor.getString(cursor.getColumnIndex("description"));
            cursor.close();
        } else cursor.close();
        return result;
    }

    public String getShareUrl() {
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(
                "select share_url from playlists where playlist_id = ?",
                new String[] { String.valueOf(playlistId) });
        // Unlike the other text getters, a missing row yields null here, not an empty string.
        String result = null;
        if(cursor.moveToFirst() && cursor.getCount() != 0) {
            result = cursor.getString(cursor.getColumnIndex("share_url"));
            cursor.close();
        } else cursor.close();
        return result;
    }

    public List<String> getImages() {
        List<String> result;
        // Image urls are returned in position order, repeated urls are dropped, and at most
        // CacheConfig.CACHE_SIZE rows are read. An empty list is returned, never null, when
        // nothing matches.
        String sql = "select distinct namedplaylist_images.image_url from namedplaylist_images " +
                        "where playlist_id=? " +
                        "order by position " +
                        "limit " + CacheConfig.CACHE_SIZE;
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(sql,
                new String[] { String.valueOf(playlistId) });
        if(cursor.moveToFirst() && cursor.getCount() > 0) {
            result = new ArrayList<String>();
            int colIdx = cursor.getColumnIndex("image_url");
            while(!cursor.isAfterLast()) {
                result.add(cursor.getString(colIdx));
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            cursor.close();
            result = new ArrayList<String>();
        }
        return result;
    }

    public PlaylistData getPlaylistData() {
        // The loaded row count is preferred. When the cursor holds no rows, the stored song_count
        // is used instead: 0 loaded rows with song_count 12 gives 12. Each getter runs its own
        // query, so this method issues several database reads.
        int songCount = this.size() == 0 ? getSongCount() : this.size();
        return PlaylistData.create(this.getSubject(), this.getTitle(), songCount, this.getShareUrl(),
                this.getImages(), this.getCreatedAt(), this.getSavedAt());
    }

    public boolean isSaved() {
        // True when a playlists row with this id has a non-null saved_at.
        return DatabaseHelper.count(
                "select count(*) from playlists where saved_at is not null and " +
                        "playlist_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(playlistId))) > 0;
    }

    @Override
    public String getEntriesQuery() {
        // Asks buildQuery for every entries-view column, filtered on playlist_id equal to
        // getSubject().
        return buildQuery("view_playlist_entries.*", "playlist_id", "=", getSubject());
    }

    /**
     * Only songs linked to this playlist through namedplaylist_songs, in ascending position. The
     * id is escaped since it is concatenated. Distinct, because the entries view has a row for each
     * stored playlist that holds the song.
     */
    @Override
    public String getCursorQuery() {
        String result =
            "select distinct view_playlist_entries.* " +
            "from view_playlist_entries " +
            "JOIN namedplaylist_songs on view_playlist_entries.song_id=namedplaylist_songs.song_id " +
            "where namedplaylist_songs.playlist_id = " +
                    DatabaseUtils.sqlEscapeString(String.valueOf(playlistId)) + " " +
            "order by position asc;";
        return result;
    }
}
