// Stand-in for Gson's com.google.gson.Gson (final) under its obfuscated name com.google.a.f_2: wraps a real Gson and hands each call on to it.
package com.google.a;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public final class f_2 {
    private final Gson gson;

    public f_2(Gson gson) {
        this.gson = gson;
    }

    /** fromJson(String, Class) */
    public <T> T a(String json, Class<T> classOfT) throws t {
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            throw new t(e);
        }
    }

    /** fromJson(String, Type) */
    public <T> T a(String json, Type typeOfT) throws t {
        try {
            return gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            throw new t(e);
        }
    }

    /** toJson(Object) */
    public String a(Object src) {
        return gson.toJson(src);
    }
}
