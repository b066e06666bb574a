/*
 * Gson adapter that writes a Date as whole Unix seconds. Integer division drops the milliseconds,
 * so 1500000000999 ms is written as 1500000000, and a null date yields null.
 */
package com.norbetro.discover.api.adapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public class DateSerializer implements JsonSerializer<Date> {

  @Override
  public JsonElement serialize(Date date, Type typeOfSrc, JsonSerializationContext context) {
    return date == null ? null : new JsonPrimitive(date.getTime() / 1000L);
  }
}
