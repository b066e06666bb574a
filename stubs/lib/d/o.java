// Stand-in for OkHttp's okhttp3.FormBody (final) under its obfuscated name d.o: wraps a real FormBody built by the real FormBody.Builder.
package d;

import okhttp3.FormBody;

public final class o {
    final FormBody body;

    o(FormBody body) {
        this.body = body;
    }

    /** FormBody.Builder */
    public static final class a_2 {
        private final FormBody.Builder builder = new FormBody.Builder();

        /** add(String, String) */
        public a_2 a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        /** build() */
        public o a() {
            return new o(builder.build());
        }
    }
}
