/*
 * Keeps an ordered queue of songs in the sequenced_songs table, where each row's position is its
 * primary key and flags holds per-song bits. Static methods insert songs mid-queue or at the end,
 * renumber the queue, clear it and query it by position, rank, offset from the end or song id.
 * Inserts run in a transaction and, when asked, publish the changed rows afterwards with change
 * bits. A static cache, maxPosition, mirrors the largest position and is re-read after each
 * successful insert. Instances saved or flagged without a position draw the next value from that
 * cache.
 */
package com.norbetro.discover.content.model;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.b.a.a.e.b.g;
import com.b.a.a.e.c_2;
import com.norbetro.discover.content.playlist.entries.PlaylistItem;
import com.norbetro.discover.content.schema.ColumnDefinition;
import com.norbetro.discover.content.schema.ColumnType;
import com.norbetro.discover.content.schema.ConflictAction;
import com.norbetro.discover.content.schema.TableDefinition;
import com.norbetro.discover.util.CollectionUtils;
import com.norbetro.discover.util.DatabaseHelper;
import com.norbetro.discover.util.reactive.Model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SequencedSong extends PlaylistItem {

    public static final String TABLE_NAME = "sequenced_songs";

    /**
     * Guards applyAll: once true, later applyAll calls return false without doing anything.
     */
    private static boolean sequencing = false;

    static {
        ColumnDefinition flagsColumn = new ColumnDefinition("flags", ColumnType.Integer)
                .setDefault(Integer.valueOf(0)).addFlags(4);
        // position is the key and replaces on conflict, so writing to an occupied position
        // overwrites that row; flags defaults to 0.
        TableDefinition.getTable(TABLE_NAME)
                .addColumn("position", ColumnType.Integer, 5, ConflictAction.Replace)
                .addColumn("song_id", ColumnType.Integer, 4)
                .addColumn(flagsColumn)
                .toSql();
    }

    public Integer position2;

    public int songId;

    public int flags2;

    public Date createdAt;

    /**
     * Cached largest position, 0 until refreshMaxPosition runs. assignPosition increments it, and
     * getAfterOffset uses it as a fallback.
     */
    private static AtomicInteger maxPosition = new AtomicInteger(0);

    /**
     * Returns the song ids of rows positioned after the given value, in ascending position order.
     */
    public static List<Integer> getSongIdsAfter(final int position) {
        return CollectionUtils.map(queryAfterPosition(position), new CollectionUtils.Converter<SequencedSong, Integer>() {
            @Override
            public Integer convert(SequencedSong input) {
                return input.songId;
            }
        });
    }


    /**
     * condition goes in as a raw WHERE clause, and the results are sorted by position ascending.
     */
    private static List<SequencedSong> queryWhere(final String condition) {
        return new g()
                .a(SequencedSong.class)
                .a(condition)
                .a("position ASC")
                .b();
    }

    /**
     * An empty list returns an empty result without running a query.
     */
    private static List<SequencedSong> queryPositions(final List<Integer> positions) {
        if (positions.isEmpty()) {
            return new ArrayList<>();
        }
        return queryWhere("position in (" + TextUtils.join(", ", positions) + ")");
    }

    /**
     * Shifts every row after position down by the number of songs, then fills the gap with songs
     * carrying flags 2. With rows at 1..4, inserting two songs at 2 moves 4 to 6 and 3 to 5, then
     * writes the songs to 3 and 4.
     */
    public static synchronized boolean insertAt(final List<Integer> songs, final int position, final boolean applyFlags) {
        final List<Integer> shiftedPositions = new ArrayList<>();
        final List<Integer> insertedPositions = new ArrayList<>();
        return DatabaseHelper.runInTransaction(new DatabaseHelper.TransactionAdapter() {

            @Override
            public void runWork(SQLiteDatabase db) {
                final List<SequencedSong> playlistItems = queryAfterPosition(position);
                Integer newPosition = 1;
                if (!playlistItems.isEmpty()) {
                    // The first row after position, being the smallest in ascending order, becomes
                    // the first slot for the new songs.
                    newPosition = playlistItems.get(0).position2;
                    List<Integer> positions = CollectionUtils.map(playlistItems,
                            new CollectionUtils.Converter<SequencedSong, Integer>() {
                                @Override
                                public Integer convert(SequencedSong input) {
                                    return input.position2;
                                }
                            }
                    );
                    // shiftPositions returns the positions after the move, and these are later
                    // published as updated rows.
                    shiftedPositions.addAll(shiftPositions(db, positions, songs.size()));
                }
                List<Integer> inserted = insertSongs(db, songs, newPosition, 2);
                insertedPositions.addAll(inserted);
            }

            @Override
            public void onFinished(boolean success) {
                if (success) {
                    refreshMaxPosition();
                    if (applyFlags) {
                        updateFlags(shiftedPositions, insertedPositions);
                    }
                }
            }
        });
    }

    /**
     * Appends after the largest position read from the table: with rows at 1..5, the songs go to
     * 6, 7 and onwards with flags 0.
     */
    public static synchronized boolean insertAtEnd(final List<Integer> songs, final boolean applyFlags) {
        final List<Integer> insertedPositions = new ArrayList<>();
        return DatabaseHelper.runInTransaction(new DatabaseHelper.TransactionAdapter() {
            @Override
            public void runWork(SQLiteDatabase db) {
                refreshMaxPosition();
                Integer position = refreshMaxPosition()+1;
                List<Integer> inserted = insertSongs(db, songs, position, 0);
                insertedPositions.addAll(inserted);
            }

            @Override
            public void onFinished(boolean success) {
                if (success) {
                    refreshMaxPosition();
                    if (applyFlags) {
                        // Only inserted rows are published, because nothing was shifted.
                        updateFlags(null, insertedPositions);
                    }
                }
            }
        });
    }

    /**
     * Renumbers the queue to run contiguously from 1, so positions 2, 5, 9 become 1, 2, 3. Every
     * reinserted row gets flags 0.
     */
    public static synchronized boolean applyAll(final boolean applyFlags) {
        if (sequencing) {
            return false;
        }
        sequencing = true;
        final List<Integer> inserted = new ArrayList<>();
        boolean success = DatabaseHelper.runInTransaction(new DatabaseHelper.TransactionAdapter() {
            @Override
            public void runWork(SQLiteDatabase db) {
                // Only rows with a position above 0 are read; the delete below removes every row
                // before they are written back from position 1.
                List<Integer> positions = getSongIdsAfter(0);
                db.execSQL("DELETE FROM " + TABLE_NAME);
                inserted.addAll(insertSongs(db, positions, 1, 0));
            }
            @Override
            public void onFinished(boolean success) {
                if(success){
                    refreshMaxPosition();
                    if (applyFlags) {
                        // The renumbered rows are published as updated (bit 2), not as inserted.
                        updateFlags(inserted, null);
                    }
                }
            }
        });
        return success;
    }

    /**
     * Reads the largest position from the table, or 0 when it is empty, stores it in the cache and
     * returns the stored value.
     */
    public synchronized static int refreshMaxPosition() {
        maxPosition.set(queryMaxPosition());
        return maxPosition.get();
    }

    public static List<SequencedSong> queryAfterPosition(final int position) {
        return queryWhere("position>" + position);
    }

    /**
     * Adds offset to each listed position, starting from the last element. With ascending [3, 4]
     * and offset 2, 4 becomes 6 before 3 becomes 5, so no row is moved onto a position still held
     * by a row not yet moved. The input list is copied before elements are removed, and the
     * returned list holds the positions offset by the same amount.
     */
    private static List<Integer> shiftPositions(SQLiteDatabase db, final List<Integer> positions, final int offset) {
        if (offset != 0 && positions != null && !positions.isEmpty()) {
            List<Integer> remaining = new ArrayList<>();
            remaining.addAll(positions);
            while(!remaining.isEmpty()) {
                String sql = "UPDATE " + TABLE_NAME + " SET position=position+" + offset + " WHERE position =" + remaining.get(remaining.size()-1);
                remaining.remove(remaining.size()-1);
                db.execSQL(sql);
            }
        }
        return CollectionUtils.offsetAll(positions, offset);
    }

    /**
     * Writes songs to consecutive positions starting at newPosition, all with the given flags,
     * through one prepared REPLACE insert. Returns the positions used; null or empty songs give an
     * empty list.
     */
    private static List<Integer> insertSongs(SQLiteDatabase db,
                                             final List<Integer> songs,
                                             int newPosition,
                                             final int flags) {
        List<Integer> inserted = new ArrayList<>();
        if (songs != null && !songs.isEmpty()) {
            DatabaseHelper.StatementBinder binder = DatabaseHelper.prepareInsert(db, TABLE_NAME, new String[]{
                    "position", "song_id", "flags"
            }, ConflictAction.Replace);
            for (Integer song : songs) {
                binder
                        .bindInt(newPosition)
                        .bindInt(song)
                        .bindInt(flags)
                        .insert();
                inserted.add(newPosition);
                ++newPosition;
            }
        }else{
            inserted=new ArrayList<>();
        }
        return inserted;
    }

    /**
     * Re-reads the affected rows by position and publishes each one with change bits: 4 if its
     * position is in inserted and 2 if it is in updated, which can combine to 6. A null list
     * counts as empty. For example, inserted [3, 4] and updated [5, 6] publish rows 3 and 4 with
     * 4, and rows 5 and 6 with 2.
     */
    private static void updateFlags(final List<Integer> updated, final List<Integer> inserted){
        List<Integer> positions =new ArrayList<>();
        List<SequencedSong> playlistItems;
        List<Integer> updatedPositions = updated;
        List<Integer> insertedPositions = inserted;
        if(updated!=null){
            positions.addAll(updated);
        }else{
            updatedPositions=new ArrayList<>();
        }
        if(inserted!=null){
            positions.addAll(inserted);
        }else{
            insertedPositions=new ArrayList<>();
        }
        if(!positions.isEmpty()){
            playlistItems = queryPositions(positions);
            int flags;
            for (SequencedSong item : playlistItems) {
                flags=0;
                if (insertedPositions.contains(item.position2)) {
                    flags=4;
                }
                if (updatedPositions.contains(item.position2)) {
                    flags|=2;
                }
                Model.publish(item, flags);
            }
        }
    }

    /**
     * position is a zero-based rank, not a position value: 0 returns the lowest-positioned row,
     * and a rank past the end matches no row.
     */
    public static SequencedSong getByOffset(final int position) {
        String sql = "select * from "+TABLE_NAME+
                " order by position asc"+
                " limit 1 offset " + position;
        return c_2.b(SequencedSong.class, sql);
    }

    /**
     * Deletes every row in one transaction, with no follow-up work when it finishes.
     */
    public static synchronized boolean clearAll() {
        return DatabaseHelper.runInTransaction(new DatabaseHelper.TransactionAdapter() {
                @Override
                public void runWork(SQLiteDatabase database) {
                    database.execSQL("DELETE FROM "+TABLE_NAME);
                }

                @Override
                public void onFinished(boolean success) {
                }
        });
    }

    /**
     * @return the number of sequenced songs up to and including the last one flagged by {@link SequencedSong#markPinned()},
     * or 0 if there is none.
     */
    public static Integer getPlayedCount() {
        // Finds the highest position whose flags has bit 1 set, giving -1 when there is none.
        int playingPosition = DatabaseHelper.count("select ifnull((select position from " + TABLE_NAME + " where flags & 1 > 0 order by position DESC limit 1), -1)");
        // A position of 0 or below counts as nothing played.
        if(playingPosition<=0){
            return 0;
        }
        // Counts rows rather than returning the position, so gaps matter: rows at 1, 2 and 5 with
        // 5 pinned give 3.
        return DatabaseHelper.count("select count(*) from " + TABLE_NAME + " where position<=" + playingPosition);
    }

    /**
     * @return the sequenced songs positioned after the song {@code offset} places from the end of the sequence
     */
    public static List<SequencedSong> getAfterOffset(int offset) {
        // The pivot is the position offset rows back from the last one, where offset 0 is the last
        // row. When the queue has no row that far back, the cached maxPosition is used instead.
        // With rows 1..10 and offset 2, the pivot is 8 and rows 9 and 10 are returned.
        String actualPosition = " ifnull((select position from " + TABLE_NAME +
                " order by position desc" +
                " limit 1 offset " + offset +
                "),"+maxPosition.get()+")";
        String sub = "position > " + actualPosition;
        return queryWhere(sub);
    }

    /**
     * Picks the song's first row at or after the played count, or else its last row before that
     * count. It returns how many rows lie before the picked row, or null if the song is absent.
     * With rows 1..6, played 3 and the song at 2 and 5, pos is 5 and the result is 4.
     */
    public static Integer getSequenceNumber(int songId) {
        int played = getPlayedCount();
        int pos = DatabaseHelper.count("select ifnull((select position from " + TABLE_NAME +
                " where song_id=" + songId +
                " and position >=" + played +
                " order by position ASC" +
                " limit 1), -1)");
        if(pos<0) {
            pos = DatabaseHelper.count("select ifnull((select position from " + TABLE_NAME +
                    " where song_id=" + songId +
                    " and position <" + played +
                    " order by position DESC" +
                    " limit 1), -1)");
        }
        return (pos<0) ? null : DatabaseHelper.count("select count(*) from "+TABLE_NAME+" where position<"+pos);
    }

    public static SequencedSong getBySongId(int songId) {
        return c_2.b(SequencedSong.class, "select " + TABLE_NAME + ".* from " + TABLE_NAME + " where song_id = " + songId);
    }

    /**
     * Does nothing if the bit is already set. Otherwise it sets the bit, gives the row a position
     * if it lacks one, and writes flags directly to the row at that position.
     */
    private void addFlag(int flag){
        if((flags2&flag)==0){
            flags2|=flag;
            assignPosition();
            String sql = "update "+TABLE_NAME+" set flags="+flags2+" where position="+ position2;
            DatabaseHelper.execute(sql);
        }
    }

    /**
     * Gives 0 when the table is empty.
     */
    private static int queryMaxPosition() {
        return DatabaseHelper.count("select ifnull(max(position),0) from "+TABLE_NAME);
    }

    /**
     * Only a row with a positive songId and no position gets one. It takes the cache's next value:
     * with the cache at 7, the row gets 8 and the cache becomes 8.
     */
    private void assignPosition() {
        if (songId > 0 && position2 == null) {
            position2 = maxPosition.incrementAndGet();
        }
    }

    @Override
    public void d_() {
        assignPosition();
        super.d_();
    }

    /**
     * Bit 1 is the bit getPlayedCount searches for.
     */
    public void markPinned() { addFlag(1); }

    public void markSkipped() { addFlag(4); }

    public void markPlayed() { addFlag(8); }

    /**
     * isSkipped and isPlayed test the same bits, 4 and 8, that markSkipped and markPlayed set.
     */
    public boolean isSkipped() { return (flags2 & 4) > 0; }

    public boolean isPlayed() { return (flags2 & 8) > 0; }

}
