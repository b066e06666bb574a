/*
 * Genre rows hold a numeric id, a name, a selected flag stored as 1 or 0, and a last-used
 * timestamp. Static helpers read genres with raw SQL, rebuild the whole table from a list of names
 * while keeping selection and last-used values, and build a preferred-name list from recent saved
 * songs plus selected or recent genres. One static SelectedGenres instance caches the selected
 * names and writes selection changes in a transaction. After a successful write it updates its
 * cache, emits the new list on changes and publishes the changed Genre rows with code 2.
 */
package com.norbetro.discover.content.model;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norbetro.discover.content.schema.ColumnType;
import com.norbetro.discover.content.schema.ConflictAction;
import com.norbetro.discover.content.schema.TableDefinition;
import com.norbetro.discover.util.CollectionUtils;
import com.norbetro.discover.util.DatabaseHelper;
import com.norbetro.discover.util.reactive.Model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Genre extends Model {
    public int                            id;
    public String                         name;
    public int                            selected;
    public Date                           lastUsed;

    static {
        // Runs once when the class is loaded and declares the genres columns through
        // TableDefinition; the value returned by toSql is not kept.
        TableDefinition.getTable("genres")
                .addColumn("id", ColumnType.Integer, 5, ConflictAction.Replace)
                .addColumn("name", ColumnType.String, 12)
                .addColumn("selected", ColumnType.Integer, 4)
                .addColumn("last_used", ColumnType.Datetime).toSql();
    }

    /**
     * Created once per class load, so every caller in the process shares the cached selection.
     */
    private static final SelectedGenres   selectedGenres                = new SelectedGenres();

    public static List<String> getSelectedNames() {
        return selectedGenres.getNames();
    }

    public static boolean saveSelectedNames(List<String> names) {
        return selectedGenres.update(names);
    }

    /**
     * Collects the genres of pre-rolls for the ten most recently saved songs, then the names of
     * genres that are selected or have last_used at or after the cutoff. The HashSet drops
     * duplicates, so the order of the returned list is not defined.
     */
    public static List<String> getPreferredNames() {
        Set<String>     names =  new HashSet<>();
        String          sql = "select * from song_pre_rolls inner join saved_songs on song_pre_rolls.song_id = saved_songs.song_id order by saved_songs.created_at desc limit 10;";
        List<SongPreRoll> saved = com.b.a.a.e.c_2.a(SongPreRoll.class, sql);
        List<String>    list = CollectionUtils.map(saved, SongNameFunction.getInstance());

        names.addAll(list);
        // The cutoff is the current time minus 0 ms, that is, now in epoch milliseconds.
        sql = "select * from genres where selected=1 OR last_used >= " + new Date(new Date().getTime() - 0L).getTime();
        List<Genre> genres = com.b.a.a.e.c_2.a(Genre.class, sql);
        names.addAll(CollectionUtils.map(genres, GenreNameFunction.getInstance()));

        return new ArrayList<>(names);
    }

    public static List<Genre> loadAll() {
        String sql = "select * from genres";
        return com.b.a.a.e.c_2.a(Genre.class, sql);
    }

    /**
     * Rebuilds genres inside one runInTransaction call: it reads the old rows, deletes them all,
     * then inserts the given names with ids 1, 2, 3 and so on in list order. A name that existed
     * before keeps its selected and last_used values, and a new name gets 0 and NULL. Example: old
     * {Rock, selected=1} with input [Jazz, Rock] gives Jazz with id 1 and selected 0, and Rock
     * with id 2 and selected 1.
     */
    public static boolean replaceAll(final List<String> genres) {
        return DatabaseHelper.runInTransaction(new DatabaseHelper.TransactionAdapter() {
            @Override
            public void runWork(SQLiteDatabase db) {
                // The old rows must be read before the delete below, since the delete removes the
                // values that are being carried over.
                List<Genre>             oldGenres = loadAll();
                Map<String, Genre> oldMap = CollectionUtils.toMap(oldGenres, GenreLookupFunction.getInstance());
                int                 selected;
                Date lastUsed;
                Genre oldGenre;

                db.execSQL("delete from genres");

                int index = 1;
                for (String genre : genres) {
                    if (oldMap.containsKey(genre)) {
                        oldGenre = oldMap.get(genre);
                        selected = oldGenre.selected;
                        lastUsed = oldGenre.lastUsed;
                    }
                    else {
                        selected = 0;
                        lastUsed  = null;
                    }

                    // Single quotes in the name are doubled, and last_used is written as epoch
                    // milliseconds or as the literal null.
                    String sql = "insert into genres(id,name,selected,last_used) values("
                            + index++ + ", '"
                            + String.valueOf(genre).replace("'", "''") + "', "
                            + selected + ", "
                            + (lastUsed != null ? String.valueOf(lastUsed.getTime()) : "null") + ");";
                    db.execSQL(sql);
                }
            }
            @Override
            public void onFinished(boolean successful) {
            }
        });
    }

    static String getNameKey(Genre genre) {
        return genre.name;
    }

    static String songName(SongPreRoll song) {
        return song.genre;
    }

    static String getName(Genre genre) {
        return genre.name;
    }

    /**
     * Scans every row in memory and returns at the first genre whose selected equals 1.
     */
    public static boolean hasSelected() {
        for (Genre g : loadAll()) {
            if (g.isSelected()) {
                return true;
            }
        }

        return false;
    }

    private static List<String> querySelectedNames() {
        String sqlCommand = "select * from genres where selected=1";
        return CollectionUtils.map(com.b.a.a.e.c_2.a(Genre.class, sqlCommand), GenreKeyFunction.getInstance());
    }

    /**
     * Changes only this object's field, to 1 for true and 0 for false; nothing is written to the
     * database.
     */
    public void applyAll(boolean onOff) {
        int value = onOff ? 1 : 0;
        if (selected != value) {
            selected = value;
        }
    }

    public boolean isSelected() {
        return selected == 1;
    }

    public void toggle() {
        applyAll(!isSelected());
    }

    /**
     * Holds the selected names, loaded from the table on the first getNames call. update keeps
     * this cache and the table in step after each successful save.
     */
    static class SelectedGenres {
        private f.i.c_2<List<String>>           changes;
        private List<String>                    names;

        private SelectedGenres() {
            changes = f.i.c_2.g();
        }

        public List<String> getNames() {
            if (names == null)
                names = querySelectedNames();
            return names;
        }

        /**
         * A change counts only for names already in the table. Example: table {Rock, Jazz, Pop},
         * old selection [Rock] and newNames [Jazz] give newSelected [Jazz] and needToSave true. A
         * null newNames leaves needToSave false and returns false. Returns true only when the
         * selection differed and the transaction result was true.
         */
        public boolean update(List<String> newNames) {
            final List<String>  oldAll = CollectionUtils.map(loadAll(), SelectedGenreNameFunction.getInstance());
            final List<String>  newSelected = new ArrayList<>();
            List<String>        oldSelected = new ArrayList<>(getNames());
            boolean             needToSave = false;

            if (newNames != null) {
                for (String name : oldAll) {
                    if (newNames.contains(name)) {
                        newSelected.add(name);
                        if (!oldSelected.contains(name))
                            needToSave = true;
                    } else if (oldSelected.contains(name))
                        needToSave = true;
                }
            }

            final List<String> finalNames = newNames;
            if (needToSave) {
                needToSave = DatabaseHelper.runInTransaction(new DatabaseHelper.TransactionAdapter() {
                    @Override
                    public void runWork(SQLiteDatabase db) {
                        // All three updates stamp last_used with the current epoch milliseconds.
                        // Genres selected before this save get the stamp, then every flag is
                        // cleared, then the given names are marked selected and stamped.
                        String          sql = "update genres set last_used = " + new Date().getTime() + " where selected = 1;";

                        db.execSQL(sql);
                        sql = "update genres set selected=0";
                        db.execSQL(sql);
                        // With an empty list the IN update is skipped, so every genre ends
                        // unselected.
                        if (!finalNames.isEmpty()) {
                            List<String>    quoted = CollectionUtils.map(finalNames, SelectedNameQuoteFunction.getInstance());
                            sql = "update genres set selected=1, last_used = " + new Date().getTime() + " where name in (" + TextUtils.join(",", quoted) + ")";
                            db.execSQL(sql);
                        }
                    }

                    @Override
                    public void onFinished(boolean successful) {
                    }
                });
            }

            // needToSave now holds the transaction result, so the cache update, the emit and the
            // publishing run only after a successful write.
            if (needToSave) {
                changes.a(newNames);
                // getNames returns the cached list itself, so clearing and refilling it updates
                // the cache in place.
                getNames().clear();
                getNames().addAll(newNames);
                // These three steps modify newNames in place so that it holds the names whose
                // selection changed. Example: old [Rock] and new [Jazz] give [Jazz], then
                // oldSelected stays [Rock], and newNames ends as [Jazz, Rock].
                newNames.removeAll(oldSelected);
                oldSelected.removeAll(newNames);
                newNames.addAll(oldSelected);
                List<String>    quoted = CollectionUtils.map(newNames, NameQuoteFunction.getInstance());
                String          sql = "select * from genres where name in (" + TextUtils.join(",", quoted) + ")";
                List<Genre>     changedGenres = com.b.a.a.e.c_2.a(Genre.class, sql);
                for (Genre g : changedGenres)
                    Model.publish(g, 2);
            }

            return needToSave;
        }

        static String getName(Genre genre) {
            return genre.name;
        }

        // single quotes are doubled so the name stays one SQL string literal
        static String quote(String name) {
            return "'" + String.valueOf(name).replace("'", "''") +"'";
        }
    }
}
