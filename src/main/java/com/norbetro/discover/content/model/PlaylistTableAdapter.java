/*
 * Maps Playlist3 to the nine-column playlists table, keyed by the TEXT column playlist_id.
 * bindToContentValues and bindToStatement share one field-to-column pairing, which also fixes the
 * positions in the insert text of i(). loadFromCursor reads with that same pairing and skips
 * columns the cursor lacks. The base-type overrides only cast to Playlist3 and delegate, so a
 * change to one pairing must be repeated in all three methods.
 */
package com.norbetro.discover.content.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

public final class PlaylistTableAdapter extends com.b.a.a.f.i {

  @Override
  public com.b.a.a.f.h a() {
    return newPlaylist();
  }

  @Override
  public Object a(Cursor cursor, int index) {
    // Reads the given column as a string, matching the TEXT key playlist_id.
    return cursor.getString(index);
  }

  @Override
  public Object a(com.b.a.a.f.h model) {
    return getPlaylistId((Playlist3) model);
  }

  @Override
  public void a(ContentValues contentValues, com.b.a.a.f.h model) {
    bindToContentValues(contentValues, (Playlist3) model);
  }

  /**
   * Null references become explicit NULLs. Under the schema in h(), a NULL playlist_id or name, or
   * a NULL created_at, breaks a NOT NULL ON CONFLICT FAIL rule, because an explicit NULL does not
   * fall back to a column DEFAULT.
   */
  public void bindToContentValues(ContentValues contentValues, Playlist3 model) {
    if(model.playlistId != null) {
      contentValues.put("playlist_id", model.playlistId);
    } else {
      contentValues.putNull("playlist_id");
    }
    if(model.ownerId != null) {
      contentValues.put("name", model.ownerId);
    } else {
      contentValues.putNull("name");
    }
    if(model.title != null) {
      contentValues.put("description", model.title);
    } else {
      contentValues.putNull("description");
    }
    if(model.ownerName != null) {
      contentValues.put("owner_id", model.ownerName);
    } else {
      contentValues.putNull("owner_id");
    }
    if(model.imageUrl != null) {
      contentValues.put("owner_name", model.imageUrl);
    } else {
      contentValues.putNull("owner_name");
    }
    // songCount is a primitive, so it is always written, and the column's DEFAULT 0 never comes
    // into play on this path.
    contentValues.put("song_count", model.songCount);
    if(model.description != null) {
      contentValues.put("share_url", model.description);
    } else {
      contentValues.putNull("share_url");
    }
    Object CREATED_AT = com.b.a.a.b.d_2.c(Date.class).b(model.createdAt);
    if(CREATED_AT != null) {
      contentValues.put("created_at", (Long) CREATED_AT);
    } else {
      contentValues.putNull("created_at");
    }
    Object SAVED_AT = com.b.a.a.b.d_2.c(Date.class).b(model.savedAt);
    if(SAVED_AT != null) {
      contentValues.put("saved_at", (Long) SAVED_AT);
    } else {
      contentValues.putNull("saved_at");
    }
  }

  @Override
  public void a(Cursor cursor, com.b.a.a.f.h model) {
    loadFromCursor(cursor, (Playlist3) model);
  }

  /**
   * Columns absent from the cursor leave their fields unchanged; nullable columns are checked with
   * isNull, while the NOT NULL columns are read directly.
   */
  public void loadFromCursor(Cursor cursor, Playlist3 model) {
    int index_PLAYLIST_ID = cursor.getColumnIndex("playlist_id");
    if(index_PLAYLIST_ID != -1) {
      // No NULL check here; the schema declares playlist_id NOT NULL.
      model.playlistId = cursor.getString(index_PLAYLIST_ID);
    }
    int index_NAME = cursor.getColumnIndex("name");
    if(index_NAME != -1) {
      model.ownerId = cursor.getString(index_NAME);
    }
    int index_DESCRIPTION = cursor.getColumnIndex("description");
    if(index_DESCRIPTION != -1) {
      if(cursor.isNull(index_DESCRIPTION)) {
        model.title = null;
      } else {
        model.title = cursor.getString(index_DESCRIPTION);
      }
    }
    int index_OWNER_ID = cursor.getColumnIndex("owner_id");
    if(index_OWNER_ID != -1) {
      if(cursor.isNull(index_OWNER_ID)) {
        model.ownerName = null;
      } else {
        model.ownerName = cursor.getString(index_OWNER_ID);
      }
    }
    int index_OWNER_NAME = cursor.getColumnIndex("owner_name");
    if(index_OWNER_NAME != -1) {
      if(cursor.isNull(index_OWNER_NAME)) {
        model.imageUrl = null;
      } else {
        model.imageUrl = cursor.getString(index_OWNER_NAME);
      }
    }
    int index_SONG_COUNT = cursor.getColumnIndex("song_count");
    if(index_SONG_COUNT != -1) {
      model.songCount = cursor.getInt(index_SONG_COUNT);
    }
    int index_SHARE_URL = cursor.getColumnIndex("share_url");
    if(index_SHARE_URL != -1) {
      if(cursor.isNull(index_SHARE_URL)) {
        model.description = null;
      } else {
        model.description = cursor.getString(index_SHARE_URL);
      }
    }
    int index_CREATED_AT = cursor.getColumnIndex("created_at");
    if(index_CREATED_AT != -1) {
      // Read without a NULL check, as the schema declares created_at NOT NULL; the long goes back
      // into a Date through the lookup keyed by Date.class.
      model.createdAt = (Date) com.b.a.a.b.d_2.c(Date.class).a(cursor.getLong(index_CREATED_AT));
    }
    int index_SAVED_AT = cursor.getColumnIndex("saved_at");
    if(index_SAVED_AT != -1) {
      if(cursor.isNull(index_SAVED_AT)) {
        model.savedAt = null;
      } else {
        model.savedAt = (Date) com.b.a.a.b.d_2.c(Date.class).a(cursor.getLong(index_SAVED_AT));
      }
    }
  }

  @Override
  public void a(SQLiteStatement statement, com.b.a.a.f.h model) {
    bindToStatement(statement, (Playlist3) model);
  }

  /**
   * Positions 1 to 9 follow the column list in i(), using the same field-to-column pairing as
   * bindToContentValues, so both write routes store a model identically.
   */
  public void bindToStatement(SQLiteStatement statement, Playlist3 model) {
    if(model.playlistId != null) {
      statement.bindString(1, model.playlistId);
    } else {
      statement.bindNull(1);
    }
    if(model.ownerId != null) {
      statement.bindString(2, model.ownerId);
    } else {
      statement.bindNull(2);
    }
    if(model.title != null) {
      statement.bindString(3, model.title);
    } else {
      statement.bindNull(3);
    }
    if(model.ownerName != null) {
      statement.bindString(4, model.ownerName);
    } else {
      statement.bindNull(4);
    }
    if(model.imageUrl != null) {
      statement.bindString(5, model.imageUrl);
    } else {
      statement.bindNull(5);
    }
    statement.bindLong(6, model.songCount);
    if(model.description != null) {
      statement.bindString(7, model.description);
    } else {
      statement.bindNull(7);
    }
    // A null conversion result binds NULL, which the created_at NOT NULL ON CONFLICT FAIL rule
    // rejects when the insert runs.
    Object CREATED_AT = com.b.a.a.b.d_2.c(Date.class).b(model.createdAt);
    if(CREATED_AT != null) {
      statement.bindLong(8, (Long) CREATED_AT);
    } else {
      statement.bindNull(8);
    }
    Object SAVED_AT = com.b.a.a.b.d_2.c(Date.class).b(model.savedAt);
    if(SAVED_AT != null) {
      statement.bindLong(9, (Long) SAVED_AT);
    } else {
      statement.bindNull(9);
    }
  }

  /**
   * Whether or not this model exists in the database already (database lookup)
   */
  public boolean exists(Playlist3 model) {
    // Matches on playlist_id alone, through getPrimaryCondition.
    return new com.b.a.a.e.b.g().a(Playlist3.class).a(getPrimaryCondition(model)).e();
  }

  @Override
  public Class<Playlist3> b() {
    return Playlist3.class;
  }

  public Object getPlaylistId(Playlist3 model) {
    return model.playlistId;
  }

  public com.b.a.a.e.a.c_2<Playlist3> getPrimaryCondition(Playlist3 model) {
    // The key is cast to Object before it is passed in; a null playlistId still builds a
    // condition.
    return new com.b.a.a.e.a.c_2<>(Playlist3.class, com.b.a.a.e.a.b_2.a("playlist_id").a((Object) model.playlistId));
  }

  @Override
  public String c() {
    // Must stay equal to the table name in h() and i().
    return "playlists";
  }

  @Override
  public String f() {
    return "playlist_id";
  }

  @Override
  public boolean f(com.b.a.a.f.h model) {
    return exists((Playlist3) model);
  }

  @Override
  public com.b.a.a.e.a.c_2 g(com.b.a.a.f.h model) {
    return getPrimaryCondition((Playlist3) model);
  }

  @Override
  public boolean g() {
    return true;
  }

  @Override
  public String h() {
    // playlist_id carries UNIQUE ON CONFLICT REPLACE, so inserting an id that already exists
    // replaces the old row instead of failing. NOT NULL ON CONFLICT FAIL on playlist_id, name and
    // created_at aborts the statement for a NULL value.
    return "CREATE TABLE IF NOT EXISTS `playlists`(`playlist_id` TEXT NOT NULL ON CONFLICT FAIL UNIQUE ON CONFLICT REPLACE, `name` TEXT NOT NULL ON CONFLICT FAIL, `description` TEXT, `owner_id` TEXT, `owner_name` TEXT, `song_count` INTEGER DEFAULT 0, `share_url` TEXT, `created_at` INTEGER NOT NULL ON CONFLICT FAIL DEFAULT CURRENT_TIMESTAMP, `saved_at` INTEGER, PRIMARY KEY(`playlist_id`));";
  }

  @Override
  protected final String i() {
    // Nine placeholders, bound by bindToStatement in this order; upper-case names still match the
    // lower-case columns, since SQLite ignores case in identifiers.
    return "INSERT INTO `playlists` (`PLAYLIST_ID`, `NAME`, `DESCRIPTION`, `OWNER_ID`, `OWNER_NAME`, `SONG_COUNT`, `SHARE_URL`, `CREATED_AT`, `SAVED_AT`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  /**
   * Always returns a new, empty Playlist3 for the base type to fill.
   */
  public final Playlist3 newPlaylist() {
    return new Playlist3();
  }
}
