package com.norbetro.discover.content.model;

import com.b.a.a.e.a.b_2;
import com.b.a.a.e.a.c_2;
import com.b.a.a.e.b.g;
import com.b.a.a.f.h;
import com.b.a.a.f.i;

/**
 * Maps Song2 to the `songs` table. The column order in i(), the bind indexes in bindStatement and
 * the columns in h() must change together.
 */
public final class SongAdapter extends i {
/**
 * Insertion statement.
 */
@Override
protected final String i() {
// Placeholders 1 to 7 line up with the indexes bound in bindStatement, so adding a column means
// editing both.
return "INSERT INTO `songs` (`SONG_ID`, `ARTIST_ID`, `SONG_NAME`, `SONG_URL`, `IMAGE_URL`, `DESCRIPTION`, `DURATION`) VALUES (?, ?, ?, ?, ?, ?, ?)";
}

/**
 * Table name.
 */
@Override
public final String c() {
return "songs";
}

/**
 * Table primary key ID column name.
 */
@Override
public final String f() {
// This lowercase name is the one getIdCondition and fromCursor use for the key.
return "song_id";
}

@Override
public final boolean g() {
return true;
}

@Override
public h a() {
return newInstance();
}

/**
 * Returns a new model instance.
 *
 * @return A new model instance.
 */
public final Song2 newInstance() {
return new Song2();
}

/**
 * Fetches primary ID from the source streamer such as a cursor or statement.
 *
 * @param streamer
 *  Source streamer.
 *
 * @param index
 *  Streamer data position.
 *
 * @return The ID.
 */
@Override
public final Object a(android.database.Cursor streamer,int index){return streamer.getInt(index);}

/**
 * Retrieves primary ID from the model.
 *
 * @param model
 *  Model.
 *
 * @return Model primary ID.
 */
@Override
public final Object a(h model){return this.getId((com.norbetro.discover.content.model.Song2)model);}

/**
 * Retrieves primary ID from the model.
 *
 * @param model
 *  Model.
 *
 * @return Model primary ID.
 */
public Object getId(com.norbetro.discover.content.model.Song2 model){return model.id;}

/**
 * These h-typed overloads cast and forward to the typed methods, so a model of any other class
 * throws ClassCastException.
 */
@Override
public void a(android.content.ContentValues values,h model){this.toValues(values,(com.norbetro.discover.content.model.Song2)model);}

@Override
public void a(android.database.Cursor cursor,h model){this.fromCursor(cursor,(com.norbetro.discover.content.model.Song2)model);}

@Override
public void a(android.database.sqlite.SQLiteStatement statement,h model){this.bindStatement(statement,(com.norbetro.discover.content.model.Song2)model);}

@Override
public boolean f(h model){return this.exists((com.norbetro.discover.content.model.Song2)model);}

@Override
public c_2 g(h model){return this.getIdCondition((com.norbetro.discover.content.model.Song2)model);}

/**
 * Transforms the model into a set of content values.
 *
 * @param contentValues
 *  Destination content value map.
 *
 * @param model
 *  Source model.
 */
public void toValues(android.content.ContentValues contentValues,com.norbetro.discover.content.model.Song2 model){
   

  // The key is written from the model like any other column, so the caller decides song_id, not
  // SQLite.
  contentValues.put("song_id",model.id); 
  contentValues.put("artist_id",model.artistId);
// A null string is stored as an explicit NULL rather than left out, so an update clears the column
// instead of keeping the old text.
if(model.songName!=null)contentValues.put("song_name",model.songName);else contentValues.putNull("song_name");if(model.songUrl!=null)contentValues.put("song_url",model.songUrl);else contentValues.putNull("song_url");if(model.imageUrl!=null)contentValues.put("image_url",model.imageUrl);else contentValues.putNull("image_url");if(model.description!=null)contentValues.put("description",model.description);else contentValues.putNull("description"); 
  contentValues.put("duration",model.duration);
   
   
  }

/**
 * Binds the model's fields into a previously created statement.
 *
 * @param statement
 *  Statement to be bound.
 *
 * @param model
 *  Source model.
 */
public void bindStatement(android.database.sqlite.SQLiteStatement statement,com.norbetro.discover.content.model.Song2 model){
  // Indexes start at 1 and follow the placeholder order in i().
  statement.bindLong(1,model.id); 
  statement.bindLong(2,model.artistId);
// Null strings go through bindNull, because SQLiteStatement.bindString rejects null.
if(model.songName!=null)statement.bindString(3,model.songName);else statement.bindNull(3);if(model.songUrl!=null)statement.bindString(4,model.songUrl);else statement.bindNull(4);if(model.imageUrl!=null)statement.bindString(5,model.imageUrl);else statement.bindNull(5);if(model.description!=null)statement.bindString(6,model.description);else statement.bindNull(6); 
  statement.bindLong(7,model.duration);
  
   
  }

/**
 * Fills model by using the provided cursor for reference.
 *
 * @param cursor
 *  Data cursor.
 *
 * @param model
 *  Destination model.
 */
public void fromCursor(android.database.Cursor cursor,com.norbetro.discover.content.model.Song2 model){

        // A column missing from the cursor gives index -1, and the field keeps its current value,
        // so a partial projection only overwrites what it selected.
        int i = cursor.getColumnIndex("song_id");
        if(i!=-1) { 
              model.id=cursor.getInt(i); 
           }
i = cursor.getColumnIndex("artist_id");
        if(i!=-1) { 
              model.artistId=cursor.getInt(i); 
           }
i = cursor.getColumnIndex("song_name");
      if (i != -1) {
      // isNull is checked first so SQL NULL comes back as Java null.
      if (cursor.isNull(i)) model.songName= null;
      else model.songName = cursor.getString(i);
    }
i = cursor.getColumnIndex("song_url");
      if (i != -1) {
      if (cursor.isNull(i)) model.songUrl= null;
      else model.songUrl = cursor.getString(i);
    }
i = cursor.getColumnIndex("image_url");
      if (i != -1) {
      if (cursor.isNull(i)) model.imageUrl= null;
      else model.imageUrl = cursor.getString(i);
    }
i = cursor.getColumnIndex("description");
      if (i != -1) {
      if (cursor.isNull(i)) model.description= null;
      else model.description = cursor.getString(i);
    }
i = cursor.getColumnIndex("duration");
        if(i!=-1) { 
              model.duration=cursor.getInt(i); 
           }
}

/**
 * Table creation syntax.
 *
 * @return Syntax.
 */
@Override
public String h() {
// UNIQUE ON CONFLICT REPLACE on song_id makes a second insert with the same id replace the old row
// instead of failing.
return "CREATE TABLE IF NOT EXISTS `songs`(`song_id` INTEGER UNIQUE ON CONFLICT REPLACE, `artist_id` INTEGER, `song_name` TEXT, `song_url` TEXT, `image_url` TEXT, `description` TEXT, `duration` INTEGER, PRIMARY KEY(`song_id`));";
}

/**
 * Model's native java class type.
 *
 * @return Java class instance.
 */
@Override
public final Class<Song2> b() {
return Song2.class;
}

/**
 * Returns a clause expression used to identify the specified model.
 *
 * @param model
 *  Model in question.
 *
 * @return Condition.
 */
public c_2<Song2> getIdCondition(Song2 model) {
// A row is identified by song_id alone. The other columns play no part in matching.
return new c_2<Song2>(Song2.class, b_2.a("song_id").a(Integer.valueOf(model.id)));
}

/**
 * Indicates if specified model exists in the table represented by this adapter.
 *
 * @param model
 *  Model in question.
 *
 * @return <em>true</em> if record already exists, <em>false</em> otherwise.
 */
public boolean exists(Song2 model) {
// Runs a query against the table on every call.
return (new g()).a(Song2.class).a(getIdCondition(model)).e();
}
}
