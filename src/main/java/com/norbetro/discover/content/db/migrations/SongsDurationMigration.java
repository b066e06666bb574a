/*
 * Adds a nullable duration column to songs by copying rows through songs_temp, which leaves
 * duration NULL on every existing song. It then rebuilds view_playlist_entries to expose duration.
 * The view is created after the table swap because it selects songs.duration, which exists only in
 * the new table.
 */
package com.norbetro.discover.content.db.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.library.android.data.sql.migration.Migration;

public class SongsDurationMigration extends Migration {
    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("alter table songs rename to songs_temp");
        db.execSQL("CREATE TABLE songs(song_id integer PRIMARY KEY ON CONFLICT REPLACE,artist_id integer not null,song_name varchar(256) not null,song_url varchar(256),image_url varchar(256),description text,duration integer null);");
        db.execSQL("insert into songs(song_id, artist_id, song_name, song_url, image_url, description) select song_id, artist_id, song_name, song_url, image_url, description from songs_temp");
        db.execSQL("drop table songs_temp");
        db.execSQL("drop view if exists view_playlist_entries;");
        // artists is an inner join, so a song without an artist row is left out; the other joins
        // are left joins and give NULL columns when absent, and a song in two named playlist rows
        // appears twice.
        db.execSQL("CREATE VIEW view_playlist_entries AS SELECT artists.name AS artist_name,artists.id AS artist_id,artists.bio AS artist_bio,artists.location AS artist_location,artists.genre AS artist_genre,song_pre_rolls.url AS pre_roll_url,song_pre_rolls.genre AS parent_genre,songs.song_name AS song_name,songs.song_id AS song_id,songs.image_url AS image_url,songs.description AS description,songs.duration AS duration,saved_songs.created_at AS song_saved_at,listened_songs.created_at AS song_listened_at FROM songs JOIN artists ON artists.id = songs.artist_id LEFT JOIN song_pre_rolls ON song_pre_rolls.song_id = songs.song_id LEFT JOIN saved_songs ON saved_songs.song_id = songs.song_id LEFT JOIN listened_songs ON listened_songs.song_id = songs.song_id LEFT JOIN namedplaylist_songs ON namedplaylist_songs.song_id = songs.song_id");
    }
}
