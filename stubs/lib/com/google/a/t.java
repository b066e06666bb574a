// Stand-in for Gson's com.google.gson.JsonSyntaxException (final) under its obfuscated name com.google.a.t: carries the real exception as its cause.
package com.google.a;

import com.google.gson.JsonParseException;

public class t extends JsonParseException {
    public t(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
