// Stand-in for Gson's com.google.gson.reflect.TypeToken under its obfuscated name com.google.a.c.a_2: b() is getType().
package com.google.a.c;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class a_2<T> extends TypeToken<T> {
    protected a_2() {
        super();
    }

    /** getType() */
    public final Type b() {
        return getType();
    }
}
