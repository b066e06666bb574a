// Stand-in for OkHttp's okhttp3.Request (final) under its obfuscated name d.x: wraps a real Request and hands each call on to it.
package d;

import okhttp3.Request;

public final class x {
    final Request request;

    x(Request request) {
        this.request = request;
    }

    /** header(String) */
    public String a(String name) {
        return request.header(name);
    }

    /** newBuilder() */
    public a_2 e() {
        return new a_2(request.newBuilder());
    }

    /** Request.Builder: wraps a real builder. */
    public static final class a_2 {
        private final Request.Builder builder;

        a_2(Request.Builder builder) {
            this.builder = builder;
        }

        /** url(String) */
        public a_2 a(String url) {
            builder.url(url);
            return this;
        }

        /** header(String, String) */
        public a_2 a(String name, String value) {
            builder.header(name, value);
            return this;
        }

        /** post(RequestBody) */
        public a_2 a(o body) {
            builder.post(body.body);
            return this;
        }

        /** build() */
        public x d() {
            return new x(builder.build());
        }
    }
}
