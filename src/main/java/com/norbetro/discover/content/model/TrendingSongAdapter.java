package com.norbetro.discover.content.model;

import com.b.a.a.b.d_2;
import com.b.a.a.e.a.b_2;
import com.b.a.a.e.a.c_2;
import com.b.a.a.e.b.g;
import com.b.a.a.f.h;
import com.b.a.a.f.i;

/**
 * Maps TrendingSong to `trending_songs`. songId is the key, and there is no separate id column.
 */
public final class TrendingSongAdapter extends i {
/**
 * Insertion statement.
 */
@Override
protected final String i() {
// Two placeholders, matching bind indexes 1 and 2 in bindStatement.
return "INSERT INTO `trending_songs` (`SONG_ID`, `CREATED_AT`) VALUES (?, ?)";
}

/**
 * Table name.
 */
@Override
public final String c() {
return "trending_songs";
}

/**
 * Table primary key ID column name.
 */
@Override
public final String f() {
// With song_id as the key, the table holds at most one row per song.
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
public final TrendingSong newInstance() {
return new TrendingSong();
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
public final Object a(h model){return this.getId((com.norbetro.discover.content.model.TrendingSong)model);}

/**
 * Retrieves primary ID from the model.
 *
 * @param model
 *  Model.
 *
 * @return Model primary ID.
 */
public Object getId(com.norbetro.discover.content.model.TrendingSong model){return model.songId;}

/**
 * These h-typed overloads cast to TrendingSong, so any other model class throws
 * ClassCastException.
 */
@Override
public void a(android.content.ContentValues values,h model){this.toValues(values,(com.norbetro.discover.content.model.TrendingSong)model);}

@Override
public void a(android.database.Cursor cursor,h model){this.fromCursor(cursor,(com.norbetro.discover.content.model.TrendingSong)model);}

@Override
public void a(android.database.sqlite.SQLiteStatement statement,h model){this.bindStatement(statement,(com.norbetro.discover.content.model.TrendingSong)model);}

@Override
public boolean f(h model){return this.exists((com.norbetro.discover.content.model.TrendingSong)model);}

@Override
public c_2 g(h model){return this.getIdCondition((com.norbetro.discover.content.model.TrendingSong)model);}

/**
 * Transforms the model into a set of content values.
 *
 * @param contentValues
 *  Destination content value map.
 *
 * @param model
 *  Source model.
 */
public void toValues(android.content.ContentValues contentValues,com.norbetro.discover.content.model.TrendingSong model){
   

  // songId serves as both the key and the only data column, so it must be set before saving.
  contentValues.put("song_id",model.songId);
Object createdAtValue;
  

// createdAt goes through the Date converter from d_2 as a Long, or is stored as NULL when the
// converter yields null.
if((createdAtValue = d_2.c(java.util.Date.class).b(model.createdAt))!=null)contentValues.put("created_at",(Long)createdAtValue);else contentValues.putNull("created_at"); 
   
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
public void bindStatement(android.database.sqlite.SQLiteStatement statement,com.norbetro.discover.content.model.TrendingSong model){
  // Index 1 is song_id and index 2 is created_at, as in i().
  statement.bindLong(1,model.songId);
Object createdAtValue;

// Must use the same converter as toValues and fromCursor, or stored values won't round-trip.
if((createdAtValue = d_2.c(java.util.Date.class).b(model.createdAt))!=null)statement.bindLong(2,(Long)createdAtValue);else statement.bindNull(2);
  
   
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
public void fromCursor(android.database.Cursor cursor,com.norbetro.discover.content.model.TrendingSong model){

        // A column absent from the cursor leaves its field unchanged.
        int i = cursor.getColumnIndex("song_id");
        if(i!=-1) { 
              model.songId=cursor.getInt(i); 
           }
i = cursor.getColumnIndex("created_at");

      if (i != -1) {
      // NULL reads back as a null Date, replacing the construction-time default.
      if (cursor.isNull(i)) model.createdAt= null;
      else model.createdAt = (java.util.Date)d_2.c(java.util.Date.class).a(cursor.getLong(i));
    }
}

/**
 * Table creation syntax.
 *
 * @return Syntax.
 */
@Override
public String h() {
// UNIQUE ON CONFLICT REPLACE on song_id means adding a song again replaces its row, created_at
// included.
return "CREATE TABLE IF NOT EXISTS `trending_songs`(`song_id` INTEGER UNIQUE ON CONFLICT REPLACE, `created_at` INTEGER, PRIMARY KEY(`song_id`));";
}

/**
 * Model's native java class type.
 *
 * @return Java class instance.
 */
@Override
public final Class<TrendingSong> b() {
return TrendingSong.class;
}

/**
 * Returns a clause expression used to identify the specified model.
 *
 * @param model
 *  Model in question.
 *
 * @return Condition.
 */
public c_2<TrendingSong> getIdCondition(TrendingSong model) {
// Matches on song_id only.
return new c_2<TrendingSong>(TrendingSong.class, b_2.a("song_id").a(Integer.valueOf(model.songId)));
}

/**
 * Indicates if specified model exists in the table represented by this adapter.
 *
 * @param model
 *  Model in question.
 *
 * @return <em>true</em> if record already exists, <em>false</em> otherwise.
 */
public boolean exists(TrendingSong model) {
// Runs a query against the table on every call.
return (new g()).a(TrendingSong.class).a(getIdCondition(model)).e();
}
}
