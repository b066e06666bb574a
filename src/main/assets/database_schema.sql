-- Schema of the "fandroid" database at its current version, run by DatabaseMaintenance when the
-- database is created. A table that a migration in content/db/migrations builds has that
-- migration's last definition, so a new database matches an upgraded one; the others have their
-- adapter's definition. The adapters' CREATE TABLE IF NOT EXISTS then find every table in place.

CREATE TABLE `artists`(`id` INTEGER UNIQUE ON CONFLICT REPLACE, `name` TEXT, `bio` TEXT, `location` TEXT, `genre` TEXT, PRIMARY KEY(`id`));

CREATE TABLE songs(song_id integer PRIMARY KEY ON CONFLICT REPLACE,artist_id integer not null,song_name varchar(256) not null,song_url varchar(256),image_url varchar(256),description text,duration integer null);

CREATE TABLE `song_pre_rolls`(`song_id` INTEGER UNIQUE ON CONFLICT REPLACE, `url` TEXT, `created_at` INTEGER, `updated_at` INTEGER, `genre` TEXT, PRIMARY KEY(`song_id`));

CREATE TABLE saved_songs(song_id integer PRIMARY KEY ON CONFLICT REPLACE, created_at timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP);

CREATE TABLE `listened_songs`(`song_id` INTEGER UNIQUE ON CONFLICT REPLACE, `created_at` INTEGER, PRIMARY KEY(`song_id`));

CREATE TABLE sequenced_songs(
    position integer PRIMARY KEY NOT NULL ON CONFLICT REPLACE,
    song_id integer NOT NULL,
    flags integer NOT NULL DEFAULT 0,
    created_at timestamp NOT NULL default CURRENT_TIMESTAMP
);

CREATE TABLE trending_songs(song_id INTEGER PRIMARY KEY NOT NULL ON CONFLICT REPLACE,created_at TIMESTAMP NOT NULL default CURRENT_TIMESTAMP);

CREATE TABLE newfinds_songs(song_id INTEGER PRIMARY KEY NOT NULL ON CONFLICT REPLACE,created_at TIMESTAMP NOT NULL default CURRENT_TIMESTAMP);

CREATE TABLE genres( id integer PRIMARY KEY NOT NULL ON CONFLICT REPLACE, name varchar(256) NOT NULL, selected integer NOT NULL, last_used datetime NULL);

CREATE TABLE playlists(playlist_id TEXT NOT NULL ON CONFLICT FAIL UNIQUE ON CONFLICT REPLACE,name TEXT NOT NULL ON CONFLICT FAIL,description TEXT NULL,owner_id TEXT NULL,owner_name TEXT NULL,song_count INTEGER NOT NULL ON CONFLICT FAIL DEFAULT 0,share_url TEXT NULL,created_at INTEGER NOT NULL ON CONFLICT FAIL DEFAULT CURRENT_TIMESTAMP,saved_at INTEGER, PRIMARY KEY(playlist_id));

CREATE TABLE namedplaylist_songs (position INTEGER NOT NULL,playlist_id TEXT NOT NULL,song_id INTEGER NOT NULL,created_at INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP,UNIQUE(playlist_id, position) ON CONFLICT REPLACE,UNIQUE(playlist_id, song_id) ON CONFLICT REPLACE,PRIMARY KEY (playlist_id, song_id));

CREATE TABLE namedplaylist_images (position INTEGER NOT NULL,playlist_id TEXT NOT NULL,image_url INTEGER NOT NULL,created_at INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP,UNIQUE(playlist_id, position) ON CONFLICT REPLACE,UNIQUE(playlist_id, image_url) ON CONFLICT REPLACE,PRIMARY KEY (playlist_id, image_url));

CREATE TABLE listened_playlists(playlist_id TEXT PRIMARY KEY ON CONFLICT REPLACE,created_at INTEGER NOT NULL default CURRENT_TIMESTAMP);

CREATE TABLE feed_playlists(playlist_id TEXT PRIMARY KEY ON CONFLICT REPLACE,created_at INTEGER NOT NULL default CURRENT_TIMESTAMP);

CREATE TABLE feedspotlight_playlists(playlist_id TEXT PRIMARY KEY ON CONFLICT REPLACE,created_at INTEGER NOT NULL default CURRENT_TIMESTAMP);

CREATE TABLE `song_playback_stats`(`id` INTEGER, `song_id` INTEGER, `duration` INTEGER, `playback_time` INTEGER, `progress_time` INTEGER, `flags` INTEGER, `created_at` INTEGER, PRIMARY KEY(`id`));

CREATE VIEW view_playlist_entries AS SELECT artists.name AS artist_name,artists.id AS artist_id,artists.bio AS artist_bio,artists.location AS artist_location,artists.genre AS artist_genre,song_pre_rolls.url AS pre_roll_url,song_pre_rolls.genre AS parent_genre,songs.song_name AS song_name,songs.song_id AS song_id,songs.image_url AS image_url,songs.description AS description,songs.duration AS duration,saved_songs.created_at AS song_saved_at,listened_songs.created_at AS song_listened_at FROM songs JOIN artists ON artists.id = songs.artist_id LEFT JOIN song_pre_rolls ON song_pre_rolls.song_id = songs.song_id LEFT JOIN saved_songs ON saved_songs.song_id = songs.song_id LEFT JOIN listened_songs ON listened_songs.song_id = songs.song_id LEFT JOIN namedplaylist_songs ON namedplaylist_songs.song_id = songs.song_id;
