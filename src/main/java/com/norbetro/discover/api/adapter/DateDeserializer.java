/*
 * Gson adapter that turns a JSON number of Unix seconds into a Date by multiplying by 1000, e.g.
 * 1500000000 becomes 1500000000000 ms.
 */
package com.norbetro.discover.api.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

public class DateDeserializer implements JsonDeserializer<Date> {

  @Override
  public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    return json == null ? null : new Date(json.getAsLong() * 1000L);
  }
}
