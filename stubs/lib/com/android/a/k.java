// Stand-in for Volley's com.android.volley.ParseError under its obfuscated name com.android.a.k: an s, built by the app from a parse failure.
package com.android.a;

import com.android.volley.VolleyError;

public class k extends s {
    public k(Throwable cause) {
        super(cause);
    }

    k(VolleyError error) {
        super(error);
    }
}
