/*
 * Base class for playlists that read their rows from a model table joined to view_playlist_entries
 * through one cached Cursor, and that publish change notices. Subclasses call subscribeTo, which
 * passes each model event's flag through a mapper into onEntryChanged. That method drops the
 * cursor so the next read re-queries, then asks notifyChange to emit a TypeDelta. A notice is
 * emitted only if songRefCounts shows at least one observer registered for that type through
 * observe. PlaylistAdapter reads the cursor by position for an Android list.
 */
package com.norbetro.discover.content.playlist.entries;

import android.content.Context;
import android.database.Cursor;
import android.widget.ArrayAdapter;

import com.b.a.a.b.d_2;
import com.norbetro.discover.R;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.util.DatabaseHelper;
import com.norbetro.discover.util.MiscUtils;

import f.c.f_2;
import f.h.e_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PlaylistBase<Model extends PlaylistItem> {
    /**
     * Created lazily by getSubject. notifyChange pushes TypeDeltas into it, and observe builds
     * each observer's stream from it.
     */
    private f.i.b_2<TypeDelta> subject;
    /**
     * Shared by size, getEntry and getTotalDuration. A null or closed cursor is re-queried on the
     * next getCursor call.
     */
    private Cursor cursor;
    /**
     * Maps each type bit to its number of registered observers. A key is removed when its count
     * reaches zero, so a missing key means zero.
     */
    private final HashMap<Integer, Integer> songRefCounts = new HashMap<>();
    /**
     * subscribeTo's filter reads this flag, and events reach onEntryChanged only while it is true.
     */
    private AtomicBoolean active = new AtomicBoolean(true);

    private Class<Model> modelClass;

    private String sortColumn;
    private String sortOrder;

    /**
     * The row count and the items come from the playlist, not from the adapter's own array. With a
     * null playlist it reports zero rows and null entries.
     */
    public static abstract class PlaylistAdapter extends ArrayAdapter {
        private PlaylistBase playlist;

        public PlaylistAdapter(Context context, PlaylistBase playlist) {
            super(context, R.layout.fragment_playlist_item_row);
            this.playlist = playlist;
        }

        public PlaylistEntryData getEntry(int position) {
            return this.playlist != null ? this.playlist.getEntry(position) : null;
        }

        @Override // android.widget.ArrayAdapter, android.widget.Adapter
        public int getCount() {
            return this.playlist != null ? this.playlist.size() : 0;
        }

        @Override // android.widget.ArrayAdapter, android.widget.Adapter
        public Object getItem(int position) {
            return getEntry(position);
        }


    }

    protected PlaylistBase(Class<Model> modelClass, String sortColumn, boolean ascending) {
        this.modelClass = modelClass;
        this.sortColumn = sortColumn;
        // true selects ASC and false selects DESC; both values go straight into the ORDER BY
        // clauses.
        this.sortOrder = ascending ? "ASC" : "DESC";
    }

    private f.i.b_2<TypeDelta> getSubject() {
        if (this.subject == null) {
            this.subject = f.i.b_2.g();
        }
        return this.subject;
    }

    // Adjusts the subscriber count of each type in the flag and returns the summed count.
    private synchronized int updateRefCounts(final int flag, int adjust) {
        int totalCount;
        totalCount = 0;
        // For example, with counts {1:2, 4:1}, flag 5 and adjust -1 leave {1:1} and return 1 + 0 =
        // 1. Adjust 0 only sums the counts. A missing type is added, starting at 1, only when
        // adjust is positive.
        for (int type : TypeDelta.splitTypes(flag)) {
            if (this.songRefCounts.containsKey(type)) {
                int refCount = this.songRefCounts.get(type).intValue() + adjust;
                if (refCount == 0) {
                    this.songRefCounts.remove(type);
                } else {
                    this.songRefCounts.put(type, refCount);
                }
                totalCount += refCount;
            } else if (adjust > 0) {
                this.songRefCounts.put(type, 1);
                totalCount++;
            }
        }
        return totalCount;
    }

    public f.b_2<TypeDelta> observe(final int... flags) {
        final int flag = MiscUtils.combineFlags(flags);
        // The list is empty only when the combined flag has several bits and none of them is one
        // of the six type bits, for example 192. In that case f.b_2.b() is returned and no counts
        // change.
        if (TypeDelta.splitTypes(flag).isEmpty()) {
            return f.b_2.b();
        }
        // TypeMaskFilter keeps deltas whose type shares a bit with the requested flags. The two
        // attached callbacks add 1 and subtract 1 from the counts for flag, which is what lets
        // notifyChange see a listener.
        return getSubject().d().c(TypeDelta.TypeMaskFilter.ofTypes(flags)).b(new f.c.a_2() {
            @Override
            public void a() {
                PlaylistBase.this.updateRefCounts(flag, 1);
            }
        }).d(new f.c.a_2() {
            @Override
            public void a() {
                PlaylistBase.this.updateRefCounts(flag, -1);
            }
        }).a(f.a.b.a_2.a());
    }

    protected String qualifyColumn(String column) {
        return DatabaseHelper.qualify(getTableName(), column);
    }

    protected String buildQuery(String what, String field, String operator, String value) {
        // Distinct, because the entries view has a row for each stored playlist that holds the song.
        String query = "select distinct " + what + " from view_playlist_entries JOIN " + getTableName() + " on view_playlist_entries.song_id=" + qualifyColumn("song_id");
        if (!(field == null || operator == null || value == null)) {
            query = query + " where " + qualifyColumn(field) + " " + operator + " '" + value + "' ";
        }
        // The sort column is qualified with the model table, because the view and the table both
        // take part in the join.
        return query + " order by " + qualifyColumn(getSortColumn()) + " " + getSortOrder();
    }

    public abstract String getTitle();

    public abstract boolean isSongList();

    public boolean isRemovable() {
        return false;
    }

    public void onItemChanged(int position) {
    }

    public void onItemDeleted(int position) {
    }

    protected void notifyChange(int type, int position) {
        // Adjust 0 reads the current total without changing it, so nothing is emitted while no
        // observer is registered for this type. TypeDelta.of returns null for types outside the
        // six bits, and those are dropped.
        if (updateRefCounts(type, 0) > 0) {
            TypeDelta delta = TypeDelta.of(type, position);
            if (delta != null) {
                getSubject().a(delta);
            }
        }
    }

    /**
     * A null flag means the mapper rejected the event, and nothing happens. Any other flag
     * discards the cursor so later reads see the change. Only flags 1, 2 and 4 are forwarded, with
     * the item's position as the delta.
     */
    protected synchronized void onEntryChanged(PlaylistItem playlistItem, Integer flag) {
        if (flag != null) {
            closeCursor();
            if (flag.intValue() == 4 || flag.intValue() == 1 || flag.intValue() == 2) {
                notifyChange(flag.intValue(), playlistItem.position);
            }
        }
    }


    /**
     * Events pass only while active is true. Each event's flag goes through typeMapper, and the
     * result, which may be null, is handed to onEntryChanged with the event's model.
     */
    protected <T extends PlaylistItem> void subscribeTo(Class<T> cls, int flags, final f_2<Integer, Integer> typeMapper) {
        com.norbetro.discover.util.reactive.Model.observe(cls, flags).c(new f_2<com.norbetro.discover.util.reactive.Model.ModelEvent<T>, Boolean>() {

            @Override
            public Boolean a(com.norbetro.discover.util.reactive.Model.ModelEvent<T> tModelEvent) {
                return PlaylistBase.this.active.get();
            }
        }).b(e_2.d()).a(f.a.b.a_2.a()).c(new f.c.b_2<com.norbetro.discover.util.reactive.Model.ModelEvent<T>>() {

            @Override
            public void call(com.norbetro.discover.util.reactive.Model.ModelEvent<T> tModelEvent) {
                PlaylistBase.this.onEntryChanged(tModelEvent.getModel(), typeMapper.a(Integer.valueOf(tModelEvent.getFlag())));
            }
        });
    }

    public PlaylistEntryData getEntry(int position) {
        PlaylistEntryData entry = null;
        // An out-of-range position returns null without moving the cursor. Otherwise the shared
        // cursor is moved to the position before the converted entry is read.
        if (isValidPosition(position)) {
            getCursor().moveToPosition(position);
            entry = (PlaylistEntryData) d_2.e(PlaylistEntryData.class).a(getCursor());
        }
        return entry;
    }

    public boolean isValidPosition(int position) {
        // This calls size, which runs the query if no open cursor is cached.
        return position >= 0 && position < size();
    }

    protected String getCursorQuery() {
        return buildQuery("view_playlist_entries.*", null, null, null);
    }

    /**
     * getEntries uses this query. It is kept separate from getCursorQuery so a subclass, as
     * SavedSongsPlaylist does, can override one without the other.
     */
    protected String getEntriesQuery() {
        return buildQuery("view_playlist_entries.*", null, null, null);
    }

    public synchronized int getTotalDuration() {
        Cursor cursor = getCursor();
        // Moving to -1 makes the loop start at the first row. An exception on any row returns 0
        // instead of a partial sum.
        cursor.moveToPosition(-1);
        int totalDuration = 0;
        while (getCursor().moveToNext()) {
            try {
                totalDuration += getCursor().getInt(getCursor().getColumnIndex("duration"));
            } catch (Exception e) {
                return 0;
            }
        }
        return totalDuration;
    }

    public synchronized int size() {
        return getCursor().getCount();
    }

    protected synchronized Cursor getCursor() {
        // A cursor that exists but is closed is dropped first, so the null check below re-runs
        // getCursorQuery.
        if (!(this.cursor == null || !this.cursor.isClosed())) {
            closeCursor();
        }
        if (this.cursor == null) {
            this.cursor = DatabaseHelper.getDatabase().rawQuery(getCursorQuery(), new String[0]);
        }
        return this.cursor;
    }

    protected synchronized void closeCursor() {
        if (this.cursor != null) {
            if (!this.cursor.isClosed()) {
                this.cursor.close();
            }
            // The field is cleared even when the cursor was already closed, so getCursor always
            // re-queries afterwards.
            this.cursor = null;
        }
    }

    protected String getTableName() {
        return d_2.a(this.modelClass);
    }

    public String getSortColumn() {
        return this.sortColumn;
    }

    public String getSortOrder() {
        return this.sortOrder;
    }

    public List<Integer> getSongIds() {
        // This reads the model table directly, without the entries view, and orders by the
        // unqualified sort column.
        String query = "select song_id from " + getTableName() + " order by " + getSortColumn() + " " + getSortOrder();
        final List<Integer> songIds = new ArrayList<>();
        DatabaseHelper.queryList(query, new DatabaseHelper.CursorMapper<Integer>() {
            @Override
            public Integer map(Cursor cursor) {
                // Ids are collected into songIds as a side effect; the 0 returned here and the
                // list queryList builds are not used.
                songIds.add(Integer.valueOf(cursor.getInt(0)));
                return 0;
            }
        });
        return songIds;
    }

    public List<PlaylistEntryData> getEntries() {
        return com.b.a.a.e.c_2.a(PlaylistEntryData.class, getEntriesQuery());
    }

    public f.b_2<TypeDelta> observeAll() {
        // 7 covers the type bits 1, 2 and 4, the three that onEntryChanged forwards.
        return observe(7);
    }


}
