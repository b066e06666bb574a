// Stand-in for Volley's com.android.volley.VolleyError under its obfuscated name com.android.a.s: a real VolleyError; field a is networkResponse.
package com.android.a;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class s extends VolleyError {
    /** networkResponse */
    public final i a;

    public s(String message) {
        super(message);
        this.a = null;
    }

    s(Throwable cause) {
        super(cause);
        this.a = null;
    }

    /** Carries an error raised by real Volley, with its message, response and the error as cause. */
    s(VolleyError error) {
        super(error.getMessage(), error);
        this.a = i.of(error.networkResponse);
    }

    /** Gives an error from real Volley its obfuscated class, so the app's instanceof checks see it. */
    static s of(VolleyError error) {
        if (error == null || error instanceof s) {
            return (s) error;
        }
        if (error instanceof AuthFailureError) {
            return new a_2(error);
        }
        if (error instanceof NetworkError) {
            return new h(error);
        }
        if (error instanceof ParseError) {
            return new k(error);
        }
        if (error instanceof ServerError) {
            return new q(error);
        }
        if (error instanceof TimeoutError) {
            return new r(error);
        }
        return new s(error);
    }
}
