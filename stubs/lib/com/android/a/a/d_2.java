// Stand-in for Volley's com.android.volley.toolbox.HttpHeaderParser under its obfuscated name com.android.a.a.d_2: hands each call on to the real class.
package com.android.a.a;

import com.android.a.i;
import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class d_2 {
    /** parseCharset(Map) */
    public static String a(Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers);
    }

    /** parseCacheHeaders(NetworkResponse) */
    public static Cache.Entry a(i response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }
}
