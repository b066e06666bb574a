/*
 * Builds a request whose URL, parameters, headers and body are accumulated on the instance; when a
 * response arrives, its body is decoded from JSON into bodyType with Gson. The URL lives in a
 * Uri.Builder. setUrl and applyUri copy scheme, authority, path and query into it, later parameter
 * calls append to it, and d() returns the built string. For method 1, addParam stores pairs in
 * formParams instead, and r() sends either the explicit JSON body or the superclass body. The b
 * overrides forward results and errors to listeners set after construction, which
 * ApiRequestExecutor points at a RequestFuture.
 */
package com.norbetro.discover.net.request;

import android.net.Uri;

import com.android.a.k;
import com.android.a.l;
import com.android.a.n;
import com.android.a.s;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norbetro.discover.api.model.ApiResult;
import com.norbetro.discover.util.MiscUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiRequest<T> extends l<T> {

    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    private final Gson gson;
    /**
     * When non-null, this string is sent as UTF-8 and q() reports the JSON content type; otherwise
     * the form content type is reported.
     */
    private String body;

    private Map<String, String> extraHeaders;
    private Map<String, String> formParams;

    private Uri.Builder uriBuilder;

    private n.b_2<T> responseListener;
    private n.a_2 errorListener;
    private l.a_2 priority;
    private Type bodyType;

    public ApiRequest(int method, String url, Type bodyType, Gson gson) {
        super(method, null, null);
        uriBuilder = new Uri.Builder();
        extraHeaders = new HashMap<>();
        priority = l.a_2.NORMAL;
        a(new AuthErrorListener());
        setUrl(url);
        this.bodyType = bodyType;
        this.gson = gson;
    }

    public void applyUri(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        if (uri.getScheme() != null) {
            uriBuilder.scheme(uri.getScheme());
        }
        if (uri.getAuthority() != null) {
            // With an authority, the path segments are re-encoded and joined into the authority string.
            // For example, authority "h" with segments "v1" and "users" gives "h/v1/users".
            String path = "";
            if (pathSegments != null && !pathSegments.isEmpty()) {
                for (String segment : pathSegments) {
                    path += "/" + Uri.encode(segment);
                }
            }
            uriBuilder.encodedAuthority(uri.getAuthority() + path);
        } else if (pathSegments != null && !pathSegments.isEmpty()) {
            for (String segment : pathSegments) {
                uriBuilder.appendPath(segment);
            }
        }
        // Each name is copied with getQueryParameter, which gives only its first value, so
        // repeated names keep just one value.
        Set<String> queryParams = uri.getQueryParameterNames();
        for (String p : queryParams) {
            uriBuilder.appendQueryParameter(p, uri.getQueryParameter(p));
        }
    }

    public void setPriority(l.a_2 priority) {
        this.priority = priority;
    }

    public void setErrorListener(n.a_2 errorListener) {
        this.errorListener = errorListener;
    }

    public void setResponseListener(n.b_2<T> responseListener) {
        this.responseListener = responseListener;
    }

    /**
     * Wraps a single pair in a map so it follows the addQueryParams path; unlike addParam, it
     * always appends to the URL whatever the method.
     */
    public void addQueryParam(String key, Object value) {
        Map<String, Object> newParams = new HashMap<>();
        newParams.put(key, value);
        addQueryParams(newParams);
    }

    public void addParam(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        // 1 is the POST method
        if (a() == 1) {
            if (formParams == null) {
                formParams = new HashMap<>();
            }
            formParams.put(key, value);
        } else {
            // For any method other than 1, the pair becomes a URL query parameter instead of form
            // data.
            uriBuilder.appendQueryParameter(key, value);
        }
    }

    public void addQueryParams(Map<String, Object> newParams) {
        Map<String, String> mergedParams = MiscUtils.mergeMaps(newParams);
        for (Map.Entry<String, String> entry : mergedParams.entrySet()) {
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void b(s error) {
        if (errorListener != null)
            errorListener.a(error);
    }

    @Override
    protected void b(T pojo) {
        if (responseListener != null)
            responseListener.a(pojo);
    }

    public void addHeader(String key, Object value) {
        // A null value is dropped rather than merged into the headers.
        if (value == null) {
            return;
        }
        Map<String, Object> newHeadders = new HashMap<>();
        newHeadders.put(key, value);
        addHeaders(newHeadders);
    }

    public void addHeaders(Map<String, Object> newHeaders) {
        // The merged map replaces extraHeaders, and j() puts it over the superclass headers, so
        // these entries win on a shared key.
        extraHeaders = MiscUtils.mergeMaps(extraHeaders, newHeaders);
    }

    @Override
    public String d() {
        return uriBuilder.build().toString();
    }

    @Override
    public l.a_2 t() {
        return priority;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public byte[] r() {
        // Other methods get null. For method 1, an explicit body is encoded as UTF-8, otherwise
        // super.r() is used, and a null or empty result becomes an empty array. An encoding
        // failure or a com.android.a.a_2 from super.r() leaves null.
        byte[] body = null;
        try {
            if (a() == 1) {
                body = this.body == null ? super.r() : this.body.getBytes(PROTOCOL_CHARSET);
                if(body == null || body.length == 0) {
                    body = "".getBytes();
                }
            }
        } catch (UnsupportedEncodingException | com.android.a.a_2 e) {}
        return body;
    }

    public void setUrl(String url) {
        applyUri(Uri.parse(url));
    }

    @Override
    public String q() {
        return body != null ? PROTOCOL_CONTENT_TYPE : "application/x-www-form-urlencoded";
    }

    @Override
    public Map<String, String> j() {
        Map<String, String> params = new HashMap<>();
        params.putAll(super.j());
        params.putAll(extraHeaders);
        return params;
    }

    @Override
    protected Map<String, String> o() {
        // Stays null until addParam stores a pair while the method is 1.
        return formParams;
    }

    @Override
    protected n<T> a(com.android.a.i networkResponse) {
        n<T> response;
        try {
            // The bytes are decoded with the charset returned by d_2.a for networkResponse.c. An
            // empty body is parsed as {} because Gson returns null for empty input.
            String body = new String(networkResponse.b, com.android.a.a.d_2.a(networkResponse.c));
            body = body.isEmpty() ? "{}" : body;
            response = n.a(gson.fromJson(body, bodyType), com.android.a.a.d_2.a(networkResponse));
        } catch (UnsupportedEncodingException e) {
            // Decoding and JSON errors are both wrapped in k and returned as a failed result
            // rather than thrown.
            response = n.a(new k(e));
        } catch (JsonSyntaxException je) {
            response = n.a(new k(je));
        }
        return response;
    }

    @Override
    protected s a(s error) {
        com.android.a.i response = error.a;

        try {
            if (response != null) {
                String body;
                body = new String(response.b, com.android.a.a.d_2.a(response.c));
                ApiResult result = gson.fromJson(body, ApiResult.class);
                if (result == null) {
                    result = new ApiResult();
                    result.setSuccess(false);
                }
                // A parsed ApiResult with a non-null getError() supplies the message; otherwise
                // the new error keeps the original message. A null response or an unparseable body
                // returns the incoming error unchanged.
                error = new s(result.getError() != null ? result.getError().message : error.getMessage());
            }
        } catch (UnsupportedEncodingException | JsonSyntaxException ex) {
        }

        return error;
    }

}
