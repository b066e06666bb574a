// Stand-in for Volley's com.android.volley.DefaultRetryPolicy under its obfuscated name com.android.a.d_2: a real DefaultRetryPolicy whose retry is the obfuscated a(s).
package com.android.a;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;

public class d_2 extends DefaultRetryPolicy {
    /** retry(VolleyError) */
    public void a(s error) throws s {
        try {
            super.retry(error);
        } catch (VolleyError e) {
            throw s.of(e);
        }
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        a(s.of(error));
    }
}
