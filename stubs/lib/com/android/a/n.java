// Stand-in for Volley's com.android.volley.Response under its obfuscated name com.android.a.n: wraps the real Response built by success/error.
package com.android.a;

import com.android.volley.Cache;
import com.android.volley.Response;

public class n<T> {
    final Response<T> response;

    private n(Response<T> response) {
        this.response = response;
    }

    /** success(T, Cache.Entry) */
    public static <T> n<T> a(T result, Cache.Entry cacheEntry) {
        return new n<>(Response.success(result, cacheEntry));
    }

    /** error(VolleyError) */
    public static <T> n<T> a(s error) {
        return new n<>(Response.<T>error(error));
    }

    /** Response.ErrorListener: a(s) is onErrorResponse. */
    public interface a_2 {
        void a(s error);
    }

    /** Response.Listener: a(T) is onResponse. */
    public interface b_2<T> {
        void a(T response);
    }
}
