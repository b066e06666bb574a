// Stand-in for Volley's com.android.volley.AuthFailureError under its obfuscated name com.android.a.a_2: an s carrying the real error from Volley.
package com.android.a;

import com.android.volley.VolleyError;

public class a_2 extends s {
    a_2(VolleyError error) {
        super(error);
    }
}
