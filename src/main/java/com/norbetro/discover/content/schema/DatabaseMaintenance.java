/*
 * Sets up the local database and prunes it. init registers a callback once per process, and that
 * callback's b method builds the schema by running the statements in the database_schema.sql
 * asset. Cleanup takes two calls in a fixed order. cleanupAndListSongIds trims history, drops
 * unreferenced playlists and fills the temp table temp_songs with every song id still referenced.
 * deleteUnusedSongs then removes the given ids from temp_songs, deletes song-table rows that are
 * no longer listed, and drops the table.
 */
package com.norbetro.discover.content.schema;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norbetro.discover.content.model.SequencedSong;
import com.norbetro.discover.util.CollectionUtils;
import com.norbetro.discover.util.DatabaseHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DatabaseMaintenance {
    /**
     * Set before the callback is registered, so every later init call returns at once.
     */
    private static boolean initialized = false;

    // remove orphan music from various tables
    // maintain the local song cache to a reasonable count
    // return the song ids of songs still stored
    public static f.b_2<List<Integer>> cleanupAndListSongIds() {

        SequencedSong.applyAll(false);

        SQLiteDatabase db = DatabaseHelper.getDatabase();

        // housekeeping ==========================
        // clean up old playlist listen history
        String query = "delete from listened_playlists where created_at < (select created_at from listened_playlists order by created_at desc limit 1 offset 9)";
        // Keeps the ten newest playlist history rows: offset 9 picks the tenth newest created_at,
        // and anything older goes, so with 12 rows the two oldest are deleted. With fewer than ten
        // rows the subquery yields NULL, the comparison is never true and nothing is deleted.
        db.execSQL(query);

        // remove various unused database rows / collections

        query = "delete from namedplaylist_songs where playlist_id not in (select playlist_id from playlists where saved_at is not null) and playlist_id not in (select playlist_id from listened_playlists) and playlist_id not in (select playlist_id from feed_playlists) and playlist_id not in (select playlist_id from feedspotlight_playlists)";
        // A playlist is in use when it is saved or appears in the listened, feed or feed spotlight
        // tables; otherwise its songs and images are removed here, and the same test then removes
        // unsaved playlist rows.
        db.execSQL(query);

        query = "delete from namedplaylist_images where playlist_id not in (select playlist_id from playlists where saved_at is not null) and playlist_id not in (select playlist_id from listened_playlists) and playlist_id not in (select playlist_id from feed_playlists) and playlist_id not in (select playlist_id from feedspotlight_playlists)";
        db.execSQL(query);

        query = "delete from playlists where saved_at is null and playlist_id not in (select playlist_id from listened_playlists) and playlist_id not in (select playlist_id from feed_playlists) and playlist_id not in (select playlist_id from feedspotlight_playlists)";
        db.execSQL(query);

        db.execSQL("drop table if exists temp_songs");
        // Recreated so each run starts empty; the union below already removes duplicates, which
        // the primary key would reject.
        db.execSQL("create temp table temp_songs(song_id integer PRIMARY KEY NOT NULL)");

        // clean up old song history
        query = "delete from listened_songs where created_at < (select created_at from listened_songs order by created_at desc limit 1 offset 49)";
        // Same cutoff scheme with offset 49, so the fifty newest song history rows stay.
        db.execSQL(query);

        // collect all references to songs we have locally
        query = "insert into temp_songs select distinct(song_id) from (select song_id from saved_songs union select song_id from listened_songs union select song_id from sequenced_songs union select song_id from namedplaylist_songs union select song_id from trending_songs union select song_id from newfinds_songs)";
        // Runs after the history and playlist deletes, so songs referenced only by removed rows
        // are not collected.
        db.execSQL(query);

        // temp_songs is left in place because deleteUnusedSongs reads it and then drops it.
        return f.b_2.b(querySongIds("select song_id from temp_songs"));
    }

    private static List<Integer> querySongIds(String query) {
        // Only the first column is read, as an int per row.
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(query, new String[]{});
        List<Integer> songIds = new ArrayList<Integer>();

        while (cursor.moveToNext()) {
            songIds.add(cursor.getInt(0));
        }

        cursor.close();

        return songIds;
    }

    public static void init(final Context context) {
        if (DatabaseMaintenance.initialized) {
            return;
        }

        DatabaseMaintenance.initialized = true;

        // Only the b callback does work, building the schema; the two a overloads are empty.
        com.b.a.a.b.d_2.a("fandroid", new com.b.a.a.a_2() {
            @Override
            public void a(SQLiteDatabase sqLiteDatabase) {
            }

            @Override
            public void a(SQLiteDatabase sqLiteDatabase, int i, int i2) {
            }

            @Override
            public void b(SQLiteDatabase sqLiteDatabase) {
                createSchema(context, sqLiteDatabase);
            }
        });

        com.b.a.a.b.d_2.a(context);
    }

    private static void execStatement(SQLiteDatabase db, String query) {
        // Trimming and skipping blank text lets runScript pass the leftover buffer after the last
        // semicolon without running an empty statement.
        query = query.trim();
        if (query.length() > 0) {
            db.execSQL(query);
        }
    }

    /**
     * Splits statements by line. A statement ends only at a trimmed line ending in ';', so two
     * statements on one line run as one, and lines starting with -- are skipped whole. Lines are
     * joined with a leading space, so 'create table a(' and 'x integer);' run as 'create table a(
     * x integer)'. An IOException stops reading, and pending text does not run.
     */
    private static void runScript(InputStream in, SQLiteDatabase db) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            StringBuffer statement = new StringBuffer();
            while ((line = reader.readLine()) != null ) {
                line = line.trim();
                boolean finalStatement = line.endsWith(";");
                if (line.startsWith("--")) {
                    continue;
                } else {
                    if (finalStatement) {
                        line = line.substring(0, line.length() - ";".length());
                    }
                    statement = statement.append(" " + line);
                    if (finalStatement) {
                        execStatement(db, statement.toString());
                        statement = new StringBuffer();
                    }
                }
            }

            // execute the final statement, if it exists
            execStatement(db, statement.toString());
        } catch (IOException e) {

        }
    }

    /**
     * Precondition: temp_songs from cleanupAndListSongIds must exist, or the not-in subqueries
     * fail. With an empty list nothing is deleted and the table is only dropped. Only Error is
     * caught and turned into false; exceptions such as SQL errors reach the caller.
     */
    public static boolean deleteUnusedSongs(List<Integer> orphanedIds) {
        boolean success = true;

        try {
            final SQLiteDatabase db = DatabaseHelper.getDatabase();

            if (!orphanedIds.isEmpty()) {
                // Each batch handed over is removed from temp_songs by one statement whose IN list
                // is the batch joined by commas, e.g. (3,7,9).
                CollectionUtils.forEachBatch(orphanedIds, 50, new CollectionUtils.BatchConsumer<Integer>() {
                    @Override
                    public void accept(List<Integer> batch) {
                        db.execSQL("delete from temp_songs where song_id in (" + TextUtils.join(",", batch) + ")");
                    }
                });


                // delete everything not referenced in the temp_songs
                String[][] relationships = new String[][]{
                        {"namedplaylist_songs", "song_id"},
                        {"sequenced_songs", "song_id"},
                        {"listened_songs", "song_id"},
                        {"saved_songs", "song_id"},
                        {"trending_songs", "song_id"},
                        {"newfinds_songs", "song_id"},
                        {"songs", "song_id"},
                        {"song_pre_rolls", "song_id"}
                };

                // Every listed table loses each row whose song id is no longer in temp_songs, so a
                // song that is still kept stays in all of them.
                for (String[] pair : relationships) {
                    db.execSQL("delete from " + pair[0] + " where " + pair[1] + " not in (select * from temp_songs) ");
                }

                // now delete artist's that aren't in the temp_songs table
                db.execSQL(" delete from artists where id not in ( select distinct(artist_id) from songs where song_id in (select song_id from temp_songs)  ) ");
            }

            // remove the table
            db.execSQL("drop table if exists temp_songs");
        } catch (Error e) {
            success = false;
        }

        return success;
    }

    public static void shutdown() {
        // Delegates to com.b.a.a.b.d_2.c; the initialized flag is not reset, so a later init call
        // does nothing.
        com.b.a.a.b.d_2.c();
    }

    /**
     * Opens the asset, runs it and closes the stream in the finally block; a failure to open
     * becomes a RuntimeException.
     */
    private static void createSchema(Context context, SQLiteDatabase db) {
        InputStream in = null;
        try {
            in = context.getAssets().open("database_schema.sql");
            runScript(in, db);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
