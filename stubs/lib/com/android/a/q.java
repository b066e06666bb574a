// Stand-in for Volley's com.android.volley.ServerError under its obfuscated name com.android.a.q: an s carrying the real error from Volley.
package com.android.a;

import com.android.volley.VolleyError;

public class q extends s {
    q(VolleyError error) {
        super(error);
    }
}
