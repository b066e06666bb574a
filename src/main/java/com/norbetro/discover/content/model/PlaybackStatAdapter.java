package com.norbetro.discover.content.model;

import com.b.a.a.b.d_2;
import com.b.a.a.e.a.b_2;
import com.b.a.a.e.a.c_2;
import com.b.a.a.e.b.g;
import com.b.a.a.f.h;
import com.b.a.a.f.i;

/**
 * Maps PlaybackStat to `song_playback_stats`. The column order in i(), bindStatement and h() must
 * stay in step.
 */
public final class PlaybackStatAdapter extends i {
/**
 * Insertion statement.
 */
@Override
protected final String i() {
return "INSERT INTO `song_playback_stats` (`ID`, `SONG_ID`, `DURATION`, `PLAYBACK_TIME`, `PROGRESS_TIME`, `FLAGS`, `CREATED_AT`) VALUES (?, ?, ?, ?, ?, ?, ?)";
}

/**
 * Table name.
 */
@Override
public final String c() {
return "song_playback_stats";
}

/**
 * Table primary key ID column name.
 */
@Override
public final String f() {
return "id";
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
public final PlaybackStat newInstance() {
return new PlaybackStat();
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
public final Object a(h model){return this.getId((com.norbetro.discover.content.model.PlaybackStat)model);}

/**
 * Retrieves primary ID from the model.
 *
 * @param model
 *  Model.
 *
 * @return Model primary ID.
 */
public Object getId(com.norbetro.discover.content.model.PlaybackStat model){return model.id;}

@Override
public void a(android.content.ContentValues values,h model){this.toValues(values,(com.norbetro.discover.content.model.PlaybackStat)model);}

@Override
public void a(android.database.Cursor cursor,h model){this.fromCursor(cursor,(com.norbetro.discover.content.model.PlaybackStat)model);}

@Override
public void a(android.database.sqlite.SQLiteStatement statement,h model){this.bindStatement(statement,(com.norbetro.discover.content.model.PlaybackStat)model);}

@Override
public boolean f(h model){return this.exists((com.norbetro.discover.content.model.PlaybackStat)model);}

@Override
public c_2 g(h model){return this.getIdCondition((com.norbetro.discover.content.model.PlaybackStat)model);}

/**
 * Transforms the model into a set of content values.
 *
 * @param contentValues
 *  Destination content value map.
 *
 * @param model
 *  Source model.
 */
public void toValues(android.content.ContentValues contentValues,com.norbetro.discover.content.model.PlaybackStat model){
   

  // Every int field, the id included, is written as a plain integer value, so the id comes from
  // the model.
  contentValues.put("id",model.id); 
  contentValues.put("song_id",model.songId); 
  contentValues.put("duration",model.duration); 
  contentValues.put("playback_time",model.playbackTime); 
  contentValues.put("progress_time",model.progressTime);
  contentValues.put("flags",model.flags);
Object createdAtValue;
  

// The Date converter obtained from d_2 turns createdAt into a Long. When it yields null,
// created_at is stored as NULL.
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
public void bindStatement(android.database.sqlite.SQLiteStatement statement,com.norbetro.discover.content.model.PlaybackStat model){
  // Bind indexes 1 to 7 follow the placeholder order in i().
  statement.bindLong(1,model.id); 
  statement.bindLong(2,model.songId); 
  statement.bindLong(3,model.duration); 
  statement.bindLong(4,model.playbackTime); 
  statement.bindLong(5,model.progressTime);
  statement.bindLong(6,model.flags);
Object createdAtValue;

// Index 7 is created_at and goes through the same Date converter as toValues, with bindNull when
// it yields null.
if((createdAtValue = d_2.c(java.util.Date.class).b(model.createdAt))!=null)statement.bindLong(7,(Long)createdAtValue);else statement.bindNull(7);
  
   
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
public void fromCursor(android.database.Cursor cursor,com.norbetro.discover.content.model.PlaybackStat model){

        // A column absent from the cursor leaves its field unchanged.
        int i = cursor.getColumnIndex("id");
        if(i!=-1) { 
              model.id=cursor.getInt(i); 
           }
i = cursor.getColumnIndex("song_id");
        if(i!=-1) { 
              model.songId=cursor.getInt(i); 
           }
i = cursor.getColumnIndex("duration");
        if(i!=-1) { 
              model.duration=cursor.getInt(i); 
           }
i = cursor.getColumnIndex("playback_time");
        if(i!=-1) { 
              model.playbackTime=cursor.getInt(i); 
           }
i = cursor.getColumnIndex("progress_time");
        if(i!=-1) { 
              model.progressTime=cursor.getInt(i); 
           }
i = cursor.getColumnIndex("flags");
        if(i!=-1) { 
              model.flags=cursor.getInt(i); 
           }
i = cursor.getColumnIndex("created_at");

      if (i != -1) {
      // NULL reads back as a null Date. Otherwise the stored long goes back through the same
      // converter, so writing and reading must keep using one converter.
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
// The id column here carries no ON CONFLICT REPLACE clause, unlike the songs, trending_songs and
// artists tables.
return "CREATE TABLE IF NOT EXISTS `song_playback_stats`(`id` INTEGER, `song_id` INTEGER, `duration` INTEGER, `playback_time` INTEGER, `progress_time` INTEGER, `flags` INTEGER, `created_at` INTEGER, PRIMARY KEY(`id`));";
}

/**
 * Model's native java class type.
 *
 * @return Java class instance.
 */
@Override
public final Class<PlaybackStat> b() {
return PlaybackStat.class;
}

/**
 * Returns a clause expression used to identify the specified model.
 *
 * @param model
 *  Model in question.
 *
 * @return Condition.
 */
public c_2<PlaybackStat> getIdCondition(PlaybackStat model) {
// A row is identified by id alone.
return new c_2<PlaybackStat>(PlaybackStat.class, b_2.a("id").a(Integer.valueOf(model.id)));
}

/**
 * Indicates if specified model exists in the table represented by this adapter.
 *
 * @param model
 *  Model in question.
 *
 * @return <em>true</em> if record already exists, <em>false</em> otherwise.
 */
public boolean exists(PlaybackStat model) {
return (new g()).a(PlaybackStat.class).a(getIdCondition(model)).e();
}
}
