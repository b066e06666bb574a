// Stand-in for Volley's com.android.volley.Request under its obfuscated name com.android.a.l: a real Request whose
// overridable members are bridged to the obfuscated ones, so real Volley runs the app's requests.
package com.android.a;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public abstract class l<T> extends Request<T> {

    public l(int method, String url, n.a_2 errorListener) {
        super(method, url, errorListener == null ? null : error -> errorListener.a(s.of(error)));
    }

    /** getMethod() */
    public int a() {
        return getMethod();
    }

    /** setRetryPolicy(RetryPolicy) */
    public l<?> a(d_2 retryPolicy) {
        // Takes only a d_2, a DefaultRetryPolicy subclass, where Volley's setRetryPolicy takes any
        // RetryPolicy.
        setRetryPolicy(retryPolicy);
        return this;
    }

    /** getTag() */
    public Object b() {
        return getTag();
    }

    /** cancel() */
    public void h() {
        cancel();
    }

    /** isCanceled() */
    public boolean i() {
        return isCanceled();
    }

    /** getUrl() */
    public String d() {
        return super.getUrl();
    }

    /** getPriority() */
    public a_2 t() {
        return a_2.valueOf(super.getPriority().name());
    }

    /** getHeaders() */
    public Map<String, String> j() {
        // Volley's getHeaders may throw AuthFailureError. Here it becomes an unchecked
        // IllegalStateException, and overrides of j() cannot throw it.
        try {
            return super.getHeaders();
        } catch (AuthFailureError e) {
            throw new IllegalStateException(e);
        }
    }

    /** getParams() */
    protected Map<String, String> o() throws com.android.a.a_2 {
        try {
            return super.getParams();
        } catch (AuthFailureError e) {
            throw new com.android.a.a_2(e);
        }
    }

    /** getBodyContentType() */
    public String q() {
        return super.getBodyContentType();
    }

    /** getBody() */
    public byte[] r() throws com.android.a.a_2 {
        try {
            return super.getBody();
        } catch (AuthFailureError e) {
            throw new com.android.a.a_2(e);
        }
    }

    /** parseNetworkResponse(NetworkResponse) */
    protected abstract n<T> a(i response);

    /** parseNetworkError(VolleyError) */
    protected s a(s error) {
        return s.of(super.parseNetworkError(error));
    }

    /** deliverResponse(T) */
    protected abstract void b(T response);

    /** deliverError(VolleyError) */
    public void b(s error) {
        super.deliverError(error);
    }

    // The real members Volley calls, handed on to the obfuscated ones above.

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        // Unlike Volley's Request, these overrides are final, so subclasses must override the
        // one-letter methods above instead.
        n<T> parsed = a(i.of(response));
        return parsed == null ? null : parsed.response;
    }

    @Override
    protected final VolleyError parseNetworkError(VolleyError error) {
        return a(s.of(error));
    }

    @Override
    protected final void deliverResponse(T response) {
        b(response);
    }

    @Override
    public final void deliverError(VolleyError error) {
        b(s.of(error));
    }

    @Override
    public final String getUrl() {
        return d();
    }

    @Override
    public final Priority getPriority() {
        return Priority.valueOf(t().name());
    }

    @Override
    public final Map<String, String> getHeaders() {
        return j();
    }

    @Override
    protected final Map<String, String> getParams() throws AuthFailureError {
        try {
            return o();
        } catch (com.android.a.a_2 e) {
            throw new AuthFailureError(e.getMessage(), e);
        }
    }

    @Override
    public final String getBodyContentType() {
        return q();
    }

    @Override
    public final byte[] getBody() throws AuthFailureError {
        try {
            return r();
        } catch (com.android.a.a_2 e) {
            throw new AuthFailureError(e.getMessage(), e);
        }
    }

    /** Request.Priority */
    public enum a_2 {
        LOW, NORMAL, HIGH, IMMEDIATE
    }
}
