/*
 * Gson adapter that reads a Collection whether or not the JSON wraps it in a "collection" object.
 * The chosen payload is mapped by a new default Gson, so adapters registered on the calling Gson
 * do not apply to it.
 */
package com.norbetro.discover.api.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.norbetro.discover.api.model.Collection;

import java.lang.reflect.Type;

public class CollectionDeserializer implements JsonDeserializer<Collection> {

  @Override
  public Collection deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    JsonElement payload = json;
    // A wrapped form such as {"collection": {...}} is unwrapped; an unwrapped object is parsed as
    // it is.
    if (json.getAsJsonObject().has("collection"))
      payload = json.getAsJsonObject().get("collection");
    return (new Gson()).fromJson(payload, Collection.class);
  }
}
