// Stand-in for Volley's com.android.volley.NetworkResponse under its obfuscated name com.android.a.i: a real NetworkResponse copied from Volley's; fields a, b, c are statusCode, data, headers.
package com.android.a;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class i extends NetworkResponse {
    /** statusCode */
    public final int a;
    /** data */
    public final byte[] b;
    /** headers */
    public final Map<String, String> c;

    i(NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs, response.allHeaders);
        this.a = statusCode;
        this.b = data;
        this.c = headers;
    }

    static i of(NetworkResponse response) {
        return response == null || response instanceof i ? (i) response : new i(response);
    }
}
