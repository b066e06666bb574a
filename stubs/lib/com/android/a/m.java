// Stand-in for Volley's com.android.volley.RequestQueue under its obfuscated name com.android.a.m: a real RequestQueue; a() is start(), a(l) is add(Request).
package com.android.a;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

public class m extends RequestQueue {
    public m(Cache cache, Network network) {
        super(cache, network);
    }

    /** start() */
    public void a() {
        start();
    }

    /** add(Request) */
    public <T> l<T> a(l<T> request) {
        add(request);
        return request;
    }
}
