/*
 * Gson adapter that reads a Playlist whether or not the JSON wraps it in a "playlist" object. A
 * new default Gson maps the chosen payload without the calling Gson's adapters.
 */
package com.norbetro.discover.api.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.norbetro.discover.api.model.Playlist;

import java.lang.reflect.Type;

public class PlaylistDeserializer implements JsonDeserializer<Playlist> {

  @Override
  public Playlist deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    JsonElement payload = json;
    // A wrapped form such as {"playlist": {...}} is unwrapped; any other object is parsed as it
    // is.
    if (json.getAsJsonObject().has("playlist"))
      payload = json.getAsJsonObject().get("playlist");
    return (new Gson()).fromJson(payload, Playlist.class);
  }
}
