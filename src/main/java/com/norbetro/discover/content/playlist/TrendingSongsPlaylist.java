/*
 * Playlist of trending songs, read from the table for TrendingSong joined to view_playlist_entries
 * and ordered by created_at in ascending order. It subscribes to both TrendingSong and SavedSong
 * events. A change in either type therefore resets the cursor and can notify observers through
 * PlaylistBase.
 */
package com.norbetro.discover.content.playlist;

import com.norbetro.discover.R;
import com.norbetro.discover.content.model.SavedSong;
import com.norbetro.discover.content.model.TrendingSong;
import com.norbetro.discover.content.playlist.entries.PlaylistBase;
import com.norbetro.discover.content.playlist.entries.TypeDelta;
import com.norbetro.discover.util.MiscUtils;

public class TrendingSongsPlaylist extends PlaylistBase {
    @Override // com.norbetro.discover.content.playlist.entries.PlaylistBase
    public boolean isSongList() {
        return true;
    }

    public TrendingSongsPlaylist() {
        // true selects ASC, so the oldest trending entry comes first.
        super(TrendingSong.class, "created_at", true);
        subscribeTo(TrendingSong.class, 5, new TypeDelta.TypeFilter());
        // SavedSong events are watched too, so saving or removing a song refreshes this list's
        // rows from view_playlist_entries.
        subscribeTo(SavedSong.class, 5, new TypeDelta.TypeFilter());
    }

    @Override // com.norbetro.discover.content.playlist.entries.PlaylistBase
    protected String buildQuery(String what, String field, String operator, String value) {
        String query = "select distinct " + what + " from view_playlist_entries JOIN " + getTableName() + " on view_playlist_entries.song_id=" + qualifyColumn("song_id");
        // The where clause is added only when field, operator and value are all non-null. For
        // example, ("song_id", "=", "9") appends where <table>.song_id = '9', with the value
        // always quoted as text.
        if (!(field == null || operator == null || value == null)) {
            query = query + " where " + qualifyColumn(field) + " " + operator + " '" + value + "' ";
        }
        return query + " order by " + qualifyColumn(getSortColumn()) + " " + getSortOrder();
    }

    @Override // com.norbetro.discover.content.playlist.entries.PlaylistBase
    public String getTitle() {
        return MiscUtils.getString2(R.string.title_screen_trending_songs);
    }
}
