/*
 * Shows the songs stored in the NewFindsSong table as a song list, sorted on created_at. The
 * constructor subscribes to NewFindsSong and SavedSong changes, so the base class can respond to
 * either table. buildQuery starts from the playlist entries view, joins it to this source's table
 * on song_id, then adds an optional filter and the sort.
 */
package com.norbetro.discover.content.playlist;

import android.database.DatabaseUtils;

import com.norbetro.discover.R;
import com.norbetro.discover.content.model.NewFindsSong;
import com.norbetro.discover.content.model.SavedSong;
import com.norbetro.discover.content.playlist.entries.PlaylistBase;
import com.norbetro.discover.content.playlist.entries.TypeDelta;
import com.norbetro.discover.util.MiscUtils;

/**
 * A song list source that shows the newly found songs, ordered by creation time
 */
public class NewFindsSource extends PlaylistBase {
    public NewFindsSource() {
        super(NewFindsSong.class, "created_at", true);
        subscribeTo(NewFindsSong.class, 5, new TypeDelta.TypeFilter());
        subscribeTo(SavedSong.class, 5, new TypeDelta.TypeFilter());
    }

    @Override
    protected String buildQuery(
        String projection, String filterColumnName, String operator, String value) {
        String join = " JOIN " + getTableName() + " on view_playlist_entries.song_id=" +
                qualifyColumn("song_id");
        StringBuilder where = new StringBuilder("");
        // The where clause is added only when column, operator and value are all non-null. The
        // value is quoted and escaped by sqlEscapeString, while the operator is inserted as given.
        // For example, ("title", "=", "a'b") adds: where <qualified title> = 'a''b'.
        if(filterColumnName != null && operator != null && value != null)
            where.append(" where ").append(qualifyColumn(filterColumnName)).append(" ")
                    .append(operator).append(" ").append(DatabaseUtils.sqlEscapeString(value))
                    .append(" ");
        // The sort column and direction come from the base class, which this constructor set to
        // created_at and true.
        String order = " order by " + qualifyColumn(getSortColumn()) + " " + getSortOrder();
        return "select distinct " + projection + " from " + "view_playlist_entries" + join + where + order;
    }

    @Override
    public String getTitle() {
        return MiscUtils.getString(R.string.title_screen_new_finds);
    }

    @Override
    public boolean isSongList() {
        return true;
    }
}
