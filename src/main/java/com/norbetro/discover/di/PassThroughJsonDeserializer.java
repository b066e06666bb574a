/*
 * A Gson JsonDeserializer registered for JsonElement in AppModule.provideGson. deserialize
 * forwards to AppModule.passThroughJson, which returns the incoming tree unchanged.
 */
package com.norbetro.discover.di;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

final class PassThroughJsonDeserializer implements JsonDeserializer {
    /**
     * Created when the class loads. The private constructor keeps this the only instance, and
     * getInstance hands it out.
     */
    private static final PassThroughJsonDeserializer instance = new PassThroughJsonDeserializer();

    private PassThroughJsonDeserializer() { }

    public static JsonDeserializer getInstance() { return instance; }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)  {
        return AppModule.passThroughJson(json, typeOfT, context);
    }

}
