/*
 * Maps PlaylistEntryData to the fifteen-column view_playlist_entries table, keyed by song_id.
 * Writes take two routes: bindToContentValues keys each value by column name, and bindToStatement
 * binds by position 1 to 15, in the column order of the insert text from i(). loadFromCursor reads
 * back by looking up each column name and leaves a field unchanged when the cursor lacks that
 * column. The abstract overrides only cast their argument and delegate to these typed methods, so
 * table name, key column, create text, insert text and bind positions must all change together.
 */
package com.norbetro.discover.content.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

public final class PlaylistEntryTableAdapter extends com.b.a.a.f.i {

    /**
     * Hands out a fresh instance through newEntry for the base type to fill.
     */
    @Override
    public com.b.a.a.f.h a() {
        return newEntry();
    }

    /**
     * Reads the given cursor column as an int, matching song_id, the INTEGER key column named by
     * f().
     */
    @Override
    public Object a(Cursor cursor, int index) {
        return cursor.getInt(index);
    }

    /**
     * Returns songId boxed as an Integer; a model of any other type fails the cast with
     * ClassCastException.
     */
    @Override
    public Object a(com.b.a.a.f.h model) {
        return getSongId((PlaylistEntryData) model);
    }

    @Override
    public void a(ContentValues contentValues, com.b.a.a.f.h model) {
        bindToContentValues(contentValues, (PlaylistEntryData) model);
    }

    /**
     * Every column always gets an entry: a null reference field becomes an explicit NULL rather
     * than being left out of the values. songId and artistId are primitives, so they are always
     * written and hold 0 when unset.
     */
    public void bindToContentValues(ContentValues contentValues, PlaylistEntryData model) {
        contentValues.put("song_id", model.songId);
        contentValues.put("artist_id", model.artistId);
        if (model.artistName != null) {
            contentValues.put("artist_name", model.artistName);
        } else {
            contentValues.putNull("artist_name");
        }
        if (model.artistLocation != null) {
            contentValues.put("artist_location", model.artistLocation);
        } else {
            contentValues.putNull("artist_location");
        }
        if (model.artistGenre != null) {
            contentValues.put("artist_genre", model.artistGenre);
        } else {
            contentValues.putNull("artist_genre");
        }
        if (model.artistBio != null) {
            contentValues.put("artist_bio", model.artistBio);
        } else {
            contentValues.putNull("artist_bio");
        }
        if (model.description != null) {
            contentValues.put("description", model.description);
        } else {
            contentValues.putNull("description");
        }
        if (model.imageUrl != null) {
            contentValues.put("image_url", model.imageUrl);
        } else {
            contentValues.putNull("image_url");
        }
        if (model.songName != null) {
            contentValues.put("song_name", model.songName);
        } else {
            contentValues.putNull("song_name");
        }
        // The date is passed through the lookup keyed by Date.class; a non-null result is stored
        // as a Long in the INTEGER song_saved_at column, and a null result as NULL.
        Object SAVED_AT = com.b.a.a.b.d_2.c(Date.class).b(model.savedAt);
        if (SAVED_AT != null) {
            contentValues.put("song_saved_at", (Long) SAVED_AT);
        } else {
            contentValues.putNull("song_saved_at");
        }
        Object LISTENED_AT = com.b.a.a.b.d_2.c(Date.class).b(model.listenedAt);
        if (LISTENED_AT != null) {
            contentValues.put("song_listened_at", (Long) LISTENED_AT);
        } else {
            contentValues.putNull("song_listened_at");
        }
        if (model.preRollUrl != null) {
            contentValues.put("pre_roll_url", model.preRollUrl);
        } else {
            contentValues.putNull("pre_roll_url");
        }
        if (model.parentGenre != null) {
            contentValues.put("parent_genre", model.parentGenre);
        } else {
            contentValues.putNull("parent_genre");
        }
        // duration and position are primitive ints, so they are written without a null check and
        // default to 0 in the model.
        contentValues.put("duration", model.duration);
        contentValues.put("position", model.position);
    }

    @Override
    public void a(Cursor cursor, com.b.a.a.f.h model) {
        loadFromCursor(cursor, (PlaylistEntryData) model);
    }

    /**
     * getColumnIndex gives -1 for a column missing from the result, so a partial query leaves
     * those fields as they were. For example, a cursor holding only song_id and song_name updates
     * just those two fields and keeps the earlier artist details.
     */
    public void loadFromCursor(Cursor cursor, PlaylistEntryData model) {
        int index_SONG_ID = cursor.getColumnIndex("song_id");
        if (index_SONG_ID != -1) {
            model.songId = cursor.getInt(index_SONG_ID);
        }
        int index_ARTIST_ID = cursor.getColumnIndex("artist_id");
        if (index_ARTIST_ID != -1) {
            model.artistId = cursor.getInt(index_ARTIST_ID);
        }
        int index_ARTIST_NAME = cursor.getColumnIndex("artist_name");
        if (index_ARTIST_NAME != -1) {
            // A NULL column explicitly clears the field, so a reused model does not keep an older
            // value.
            if (cursor.isNull(index_ARTIST_NAME)) {
                model.artistName = null;
            } else {
                model.artistName = cursor.getString(index_ARTIST_NAME);
            }
        }
        int index_ARTIST_LOCATION = cursor.getColumnIndex("artist_location");
        if (index_ARTIST_LOCATION != -1) {
            if (cursor.isNull(index_ARTIST_LOCATION)) {
                model.artistLocation = null;
            } else {
                model.artistLocation = cursor.getString(index_ARTIST_LOCATION);
            }
        }
        int index_ARTIST_GENRE = cursor.getColumnIndex("artist_genre");
        if (index_ARTIST_GENRE != -1) {
            if (cursor.isNull(index_ARTIST_GENRE)) {
                model.artistGenre = null;
            } else {
                model.artistGenre = cursor.getString(index_ARTIST_GENRE);
            }
        }
        int index_ARTIST_BIO = cursor.getColumnIndex("artist_bio");
        if (index_ARTIST_BIO != -1) {
            if (cursor.isNull(index_ARTIST_BIO)) {
                model.artistBio = null;
            } else {
                model.artistBio = cursor.getString(index_ARTIST_BIO);
            }
        }
        int index_DESCRIPTION = cursor.getColumnIndex("description");
        if (index_DESCRIPTION != -1) {
            if (cursor.isNull(index_DESCRIPTION)) {
                model.description = null;
            } else {
                model.description = cursor.getString(index_DESCRIPTION);
            }
        }
        int index_IMAGE_URL = cursor.getColumnIndex("image_url");
        if (index_IMAGE_URL != -1) {
            if (cursor.isNull(index_IMAGE_URL)) {
                model.imageUrl = null;
            } else {
                model.imageUrl = cursor.getString(index_IMAGE_URL);
            }
        }
        int index_SONG_NAME = cursor.getColumnIndex("song_name");
        if (index_SONG_NAME != -1) {
            if (cursor.isNull(index_SONG_NAME)) {
                model.songName = null;
            } else {
                model.songName = cursor.getString(index_SONG_NAME);
            }
        }
        // NULL is checked before getLong so that a missing time gives a null Date; otherwise the
        // stored long is turned back into a Date through the lookup keyed by Date.class.
        int index_SONG_SAVED_AT = cursor.getColumnIndex("song_saved_at");
        if (index_SONG_SAVED_AT != -1) {
            if (cursor.isNull(index_SONG_SAVED_AT)) {
                model.savedAt = null;
            } else {
                model.savedAt = (Date) com.b.a.a.b.d_2.c(Date.class).a(cursor.getLong(index_SONG_SAVED_AT));
            }
        }
        int index_SONG_LISTENED_AT = cursor.getColumnIndex("song_listened_at");
        if (index_SONG_LISTENED_AT != -1) {
            if (cursor.isNull(index_SONG_LISTENED_AT)) {
                model.listenedAt = null;
            } else {
                model.listenedAt = (Date) com.b.a.a.b.d_2.c(Date.class).a(cursor.getLong(index_SONG_LISTENED_AT));
            }
        }
        int index_PRE_ROLL_URL = cursor.getColumnIndex("pre_roll_url");
        if (index_PRE_ROLL_URL != -1) {
            if (cursor.isNull(index_PRE_ROLL_URL)) {
                model.preRollUrl = null;
            } else {
                model.preRollUrl = cursor.getString(index_PRE_ROLL_URL);
            }
        }
        int index_PARENT_GENRE = cursor.getColumnIndex("parent_genre");
        if (index_PARENT_GENRE != -1) {
            if (cursor.isNull(index_PARENT_GENRE)) {
                model.parentGenre = null;
            } else {
                model.parentGenre = cursor.getString(index_PARENT_GENRE);
            }
        }
        // Integer columns have no NULL check and are read directly with getInt.
        int index_DURATION = cursor.getColumnIndex("duration");
        if (index_DURATION != -1) {
            model.duration = cursor.getInt(index_DURATION);
        }
        int index_POSITION = cursor.getColumnIndex("position");
        if (index_POSITION != -1) {
            model.position = cursor.getInt(index_POSITION);
        }
    }

    @Override
    public void a(SQLiteStatement statement, com.b.a.a.f.h model) {
        bindToStatement(statement, (PlaylistEntryData) model);
    }

    /**
     * Position numbers follow the column list in i(): 1 song_id, 2 artist_id, 3 to 6 artist name,
     * location, genre and bio, 7 description, 8 image_url, 9 song_name, 10 and 11 the two times,
     * 12 pre_roll_url, 13 parent_genre, 14 duration and 15 position. Moving one index without
     * changing that list puts values in the wrong columns.
     */
    public void bindToStatement(SQLiteStatement statement, PlaylistEntryData model) {
        statement.bindLong(1, model.songId);
        statement.bindLong(2, model.artistId);
        if (model.artistName != null) {
            statement.bindString(3, model.artistName);
        } else {
            statement.bindNull(3);
        }
        if (model.artistLocation != null) {
            statement.bindString(4, model.artistLocation);
        } else {
            statement.bindNull(4);
        }
        if (model.artistGenre != null) {
            statement.bindString(5, model.artistGenre);
        } else {
            statement.bindNull(5);
        }
        if (model.artistBio != null) {
            statement.bindString(6, model.artistBio);
        } else {
            statement.bindNull(6);
        }
        if (model.description != null) {
            statement.bindString(7, model.description);
        } else {
            statement.bindNull(7);
        }
        if (model.imageUrl != null) {
            statement.bindString(8, model.imageUrl);
        } else {
            statement.bindNull(8);
        }
        if (model.songName != null) {
            statement.bindString(9, model.songName);
        } else {
            statement.bindNull(9);
        }
        // Same Date conversion as in bindToContentValues, so both write routes store identical
        // longs for a given savedAt.
        Object SAVED_AT = com.b.a.a.b.d_2.c(Date.class).b(model.savedAt);
        if (SAVED_AT != null) {
            statement.bindLong(10, (Long) SAVED_AT);
        } else {
            statement.bindNull(10);
        }
        Object LISTENED_AT = com.b.a.a.b.d_2.c(Date.class).b(model.listenedAt);
        if (LISTENED_AT != null) {
            statement.bindLong(11, (Long) LISTENED_AT);
        } else {
            statement.bindNull(11);
        }
        if (model.preRollUrl != null) {
            statement.bindString(12, model.preRollUrl);
        } else {
            statement.bindNull(12);
        }
        if (model.parentGenre != null) {
            statement.bindString(13, model.parentGenre);
        } else {
            statement.bindNull(13);
        }
        statement.bindLong(14, model.duration);
        statement.bindLong(15, model.position);
    }

    /**
     * Whether or not this model exists in the database already (database lookup)
     */
    public boolean exists(PlaylistEntryData model) {
        // Builds its lookup from getPrimaryCondition, so it matches on song_id alone and ignores
        // every other field.
        return new com.b.a.a.e.b.g().a(PlaylistEntryData.class).a(getPrimaryCondition(model)).e();
    }

    @Override
    public Class<PlaylistEntryData> b() {
        return PlaylistEntryData.class;
    }

    public Object getSongId(PlaylistEntryData model) {
        return model.songId;
    }

    /**
     * Pairs the song_id column with the boxed songId; two entries with the same songId give the
     * same condition.
     */
    public com.b.a.a.e.a.c_2<PlaylistEntryData> getPrimaryCondition(PlaylistEntryData model) {
        return new com.b.a.a.e.a.c_2<>(PlaylistEntryData.class,
                com.b.a.a.e.a.b_2.a("song_id").a(Integer.valueOf(model.songId)));
    }

    @Override
    public String c() {
        // Must match the table name used in the create text of h() and the insert text of i().
        return "view_playlist_entries";
    }

    @Override
    public String f() {
        // Names the key column; it agrees with PRIMARY KEY(song_id) in h() and with the column
        // used by getPrimaryCondition.
        return "song_id";
    }

    @Override
    public boolean f(com.b.a.a.f.h model) {
        return exists((PlaylistEntryData) model);
    }

    @Override
    public com.b.a.a.e.a.c_2 g(com.b.a.a.f.h model) {
        return getPrimaryCondition((PlaylistEntryData) model);
    }

    @Override
    public boolean g() {
        // Returns a constant true, the same value PlaylistTableAdapter returns.
        return true;
    }

    @Override
    public String h() {
        // IF NOT EXISTS lets this run again against an existing table without error. The times are
        // INTEGER columns, matching the longs that the bind methods store, and song_id as primary
        // key allows only one row per song.
        return "CREATE TABLE IF NOT EXISTS `view_playlist_entries`(`song_id` INTEGER, `artist_id` INTEGER, `artist_name` TEXT, `artist_location` TEXT, `artist_genre` TEXT, `artist_bio` TEXT, `description` TEXT, `image_url` TEXT, `song_name` TEXT, `song_saved_at` INTEGER, `song_listened_at` INTEGER, `pre_roll_url` TEXT, `parent_genre` TEXT, `duration` INTEGER, `position` INTEGER, PRIMARY KEY(`song_id`));";
    }

    @Override
    protected final String i() {
        // SQLite compares identifiers without regard to case, so these upper-case names match the
        // lower-case columns of h(); the fifteen placeholders are filled by bindToStatement in
        // this order.
        return "INSERT INTO `view_playlist_entries` (`SONG_ID`, `ARTIST_ID`, `ARTIST_NAME`, `ARTIST_LOCATION`, `ARTIST_GENRE`, `ARTIST_BIO`, `DESCRIPTION`, `IMAGE_URL`, `SONG_NAME`, `SONG_SAVED_AT`, `SONG_LISTENED_AT`, `PRE_ROLL_URL`, `PARENT_GENRE`, `DURATION`, `POSITION`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * Always returns a new, empty entry, whose two int fields start at 0.
     */
    public final PlaylistEntryData newEntry() {
        return new PlaylistEntryData();
    }
}
