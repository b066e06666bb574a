// Stand-in for Volley's com.android.volley.TimeoutError under its obfuscated name com.android.a.r: an s carrying the real error from Volley.
package com.android.a;

import com.android.volley.VolleyError;

public class r extends s {
    r(VolleyError error) {
        super(error);
    }
}
