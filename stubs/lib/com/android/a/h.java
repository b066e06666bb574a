// Stand-in for Volley's com.android.volley.NetworkError under its obfuscated name com.android.a.h: an s carrying the real error from Volley.
package com.android.a;

import com.android.volley.VolleyError;

public class h extends s {
    h(VolleyError error) {
        super(error);
    }
}
