package com.norbetro.discover.content.model;

import com.b.a.a.e.a.b_2;
import com.b.a.a.e.a.c_2;
import com.b.a.a.e.b.g;
import com.b.a.a.f.h;
import com.b.a.a.f.i;

/**
 * Maps Artist2 to `artists`. The model field artistId is stored in the column named id.
 */
public final class ArtistAdapter extends i {
/**
 * Insertion statement.
 */
@Override
protected final String i() {
// Placeholders 1 to 5 follow the bind indexes in bindStatement.
return "INSERT INTO `artists` (`ID`, `NAME`, `BIO`, `LOCATION`, `GENRE`) VALUES (?, ?, ?, ?, ?)";
}

/**
 * Table name.
 */
@Override
public final String c() {
return "artists";
}

/**
 * Table primary key ID column name.
 */
@Override
public final String f() {
// The column is "id" even though the model field is artistId. getId, toValues, fromCursor and
// getIdCondition all translate between the two.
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
public final Artist2 newInstance() {
return new Artist2();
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
public final Object a(h model){return this.getId((com.norbetro.discover.content.model.Artist2)model);}

/**
 * Retrieves primary ID from the model.
 *
 * @param model
 *  Model.
 *
 * @return Model primary ID.
 */
public Object getId(com.norbetro.discover.content.model.Artist2 model){return model.artistId;}

/**
 * These h-typed overloads cast to Artist2, so any other model class throws ClassCastException.
 */
@Override
public void a(android.content.ContentValues values,h model){this.toValues(values,(com.norbetro.discover.content.model.Artist2)model);}

@Override
public void a(android.database.Cursor cursor,h model){this.fromCursor(cursor,(com.norbetro.discover.content.model.Artist2)model);}

@Override
public void a(android.database.sqlite.SQLiteStatement statement,h model){this.bindStatement(statement,(com.norbetro.discover.content.model.Artist2)model);}

@Override
public boolean f(h model){return this.exists((com.norbetro.discover.content.model.Artist2)model);}

@Override
public c_2 g(h model){return this.getIdCondition((com.norbetro.discover.content.model.Artist2)model);}

/**
 * Transforms the model into a set of content values.
 *
 * @param contentValues
 *  Destination content value map.
 *
 * @param model
 *  Source model.
 */
public void toValues(android.content.ContentValues contentValues,com.norbetro.discover.content.model.Artist2 model){
   

  // The key comes from the model's artistId, not from SQLite.
  contentValues.put("id",model.artistId); 
// A null string is stored as an explicit NULL, so an update clears the column rather than keeping
// the old text.
if(model.name!=null)contentValues.put("name",model.name);else contentValues.putNull("name");if(model.bio!=null)contentValues.put("bio",model.bio);else contentValues.putNull("bio");if(model.location!=null)contentValues.put("location",model.location);else contentValues.putNull("location");if(model.genre!=null)contentValues.put("genre",model.genre);else contentValues.putNull("genre"); 
   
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
public void bindStatement(android.database.sqlite.SQLiteStatement statement,com.norbetro.discover.content.model.Artist2 model){
  // Indexes 1 to 5 follow the placeholder order in i().
  statement.bindLong(1,model.artistId); 
// Null strings use bindNull, because SQLiteStatement.bindString rejects null.
if(model.name!=null)statement.bindString(2,model.name);else statement.bindNull(2);if(model.bio!=null)statement.bindString(3,model.bio);else statement.bindNull(3);if(model.location!=null)statement.bindString(4,model.location);else statement.bindNull(4);if(model.genre!=null)statement.bindString(5,model.genre);else statement.bindNull(5); 
   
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
public void fromCursor(android.database.Cursor cursor,com.norbetro.discover.content.model.Artist2 model){

        // Reads column id into artistId. A missing column leaves the field unchanged.
        int i = cursor.getColumnIndex("id");
        if(i!=-1) { 
              model.artistId=cursor.getInt(i); 
           }
i = cursor.getColumnIndex("name");
      if (i != -1) {
      // isNull is checked first so SQL NULL comes back as Java null.
      if (cursor.isNull(i)) model.name= null;
      else model.name = cursor.getString(i);
    }
i = cursor.getColumnIndex("bio");
      if (i != -1) {
      if (cursor.isNull(i)) model.bio= null;
      else model.bio = cursor.getString(i);
    }
i = cursor.getColumnIndex("location");
      if (i != -1) {
      if (cursor.isNull(i)) model.location= null;
      else model.location = cursor.getString(i);
    }
i = cursor.getColumnIndex("genre");
      if (i != -1) {
      if (cursor.isNull(i)) model.genre= null;
      else model.genre = cursor.getString(i);
    }
}

/**
 * Table creation syntax.
 *
 * @return Syntax.
 */
@Override
public String h() {
// UNIQUE ON CONFLICT REPLACE on id makes inserting a known artist replace the old row instead of
// failing.
return "CREATE TABLE IF NOT EXISTS `artists`(`id` INTEGER UNIQUE ON CONFLICT REPLACE, `name` TEXT, `bio` TEXT, `location` TEXT, `genre` TEXT, PRIMARY KEY(`id`));";
}

/**
 * Model's native java class type.
 *
 * @return Java class instance.
 */
@Override
public final Class<Artist2> b() {
return Artist2.class;
}

/**
 * Returns a clause expression used to identify the specified model.
 *
 * @param model
 *  Model in question.
 *
 * @return Condition.
 */
public c_2<Artist2> getIdCondition(Artist2 model) {
// Matches on the id column using artistId.
return new c_2<Artist2>(Artist2.class, b_2.a("id").a(Integer.valueOf(model.artistId)));
}

/**
 * Indicates if specified model exists in the table represented by this adapter.
 *
 * @param model
 *  Model in question.
 *
 * @return <em>true</em> if record already exists, <em>false</em> otherwise.
 */
public boolean exists(Artist2 model) {
return (new g()).a(Artist2.class).a(getIdCondition(model)).e();
}
}
