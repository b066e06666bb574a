/*
 * Recreates four empty membership tables, two keyed by playlist id and two keyed by song id, and
 * rebuilds the playlist entries view so that it also joins the two song tables. Every table and
 * the view is dropped first, so running the migration again still succeeds but discards any rows
 * already stored in them.
 */
package com.norbetro.discover.content.db.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.library.android.data.sql.migration.Migration;

public class FeedTablesMigration extends Migration {
   @Override
   public void migrate(SQLiteDatabase database) {
      database.execSQL("drop table if exists feed_playlists;");
      // ON CONFLICT REPLACE on the primary key means inserting an id that is already present
      // replaces the old row, so each playlist is held once and its created_at becomes the time of
      // the latest insert.
      database.execSQL("CREATE TABLE feed_playlists(playlist_id TEXT PRIMARY KEY ON CONFLICT REPLACE,created_at INTEGER NOT NULL default CURRENT_TIMESTAMP);");
      database.execSQL("drop table if exists feedspotlight_playlists;");
      database.execSQL("CREATE TABLE feedspotlight_playlists(playlist_id TEXT PRIMARY KEY ON CONFLICT REPLACE,created_at INTEGER NOT NULL default CURRENT_TIMESTAMP);");
      database.execSQL("drop table if exists trending_songs;");
      // Song tables use an INTEGER primary key, which in SQLite makes song_id the rowid alias.
      database.execSQL("CREATE TABLE trending_songs(song_id INTEGER PRIMARY KEY NOT NULL ON CONFLICT REPLACE,created_at TIMESTAMP NOT NULL default CURRENT_TIMESTAMP);");
      database.execSQL("drop table if exists newfinds_songs;");
      database.execSQL("CREATE TABLE newfinds_songs(song_id INTEGER PRIMARY KEY NOT NULL ON CONFLICT REPLACE,created_at TIMESTAMP NOT NULL default CURRENT_TIMESTAMP);");
      database.execSQL("drop view if exists view_playlist_entries;");
      // Only songs with a matching artist appear, because artists is an inner join; the other
      // tables are left-joined and give NULL columns when absent, and a song in two named playlist
      // rows appears twice.
      database.execSQL("CREATE VIEW view_playlist_entries AS SELECT artists.name AS artist_name,artists.id AS artist_id,artists.bio AS artist_bio,artists.location AS artist_location,artists.genre AS artist_genre,song_pre_rolls.url AS pre_roll_url,song_pre_rolls.genre AS parent_genre,songs.song_name AS song_name,songs.song_id AS song_id,songs.image_url AS image_url,songs.description AS description,saved_songs.created_at AS song_saved_at,listened_songs.created_at AS song_listened_at FROM songs JOIN artists ON artists.id = songs.artist_id LEFT JOIN song_pre_rolls ON song_pre_rolls.song_id = songs.song_id LEFT JOIN saved_songs ON saved_songs.song_id = songs.song_id LEFT JOIN listened_songs ON listened_songs.song_id = songs.song_id LEFT JOIN trending_songs ON trending_songs.song_id = songs.song_id LEFT JOIN newfinds_songs ON newfinds_songs.song_id = songs.song_id LEFT JOIN namedplaylist_songs ON namedplaylist_songs.song_id = songs.song_id");
   }
}
