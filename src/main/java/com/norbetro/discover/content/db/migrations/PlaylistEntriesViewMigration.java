/*
 * Replaces view_playlist_entries, dropping it first so that the CREATE succeeds when the view
 * already exists. Songs appear only when their artist row exists. Pre-roll, saved, listened and
 * named playlist rows are left-joined and give NULLs when absent, and a song with several named
 * playlist rows appears once per row.
 */
package com.norbetro.discover.content.db.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.library.android.data.sql.migration.Migration;

public class PlaylistEntriesViewMigration extends Migration {
    @Override
    public void migrate(SQLiteDatabase database) {
        database.execSQL("drop view if exists view_playlist_entries;");
        database.execSQL("CREATE VIEW view_playlist_entries AS SELECT artists.name AS artist_name,artists.id AS artist_id,artists.bio AS artist_bio,artists.location AS artist_location,artists.genre AS artist_genre,song_pre_rolls.url AS pre_roll_url,song_pre_rolls.genre AS parent_genre,songs.song_name AS song_name,songs.song_id AS song_id,songs.image_url AS image_url,songs.description AS description,saved_songs.created_at AS song_saved_at,listened_songs.created_at AS song_listened_at FROM songs JOIN artists ON artists.id = songs.artist_id LEFT JOIN song_pre_rolls ON song_pre_rolls.song_id = songs.song_id LEFT JOIN saved_songs ON saved_songs.song_id = songs.song_id LEFT JOIN listened_songs ON listened_songs.song_id = songs.song_id LEFT JOIN namedplaylist_songs ON namedplaylist_songs.song_id = songs.song_id");
    }
}
