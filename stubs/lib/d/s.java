// Stand-in for OkHttp's okhttp3.Interceptor under its obfuscated name d.s: a real Interceptor whose intercept(Chain) hands on to the obfuscated a(s.a_2).
package d;

import java.io.IOException;

public interface s extends okhttp3.Interceptor {
    /** intercept(Chain) */
    z a(a_2 chain) throws IOException;

    @Override
    default okhttp3.Response intercept(Chain chain) throws IOException {
        return a(new a_2(chain)).response;
    }

    /**
     * Interceptor.Chain: wraps the real chain. The app proceeds again after a 401 without closing
     * the first response, which OkHttp 3.x before 3.14 allowed; 3.14 refuses a new exchange while
     * one is open, so an earlier response is closed before the next proceed.
     */
    final class a_2 {
        private final Chain chain;
        private okhttp3.Response last;

        a_2(Chain chain) {
            this.chain = chain;
        }

        /** request() */
        public x a() {
            return new x(chain.request());
        }

        /** proceed(Request) */
        public z a(x request) throws IOException {
            if (last != null) {
                last.close();
            }
            last = chain.proceed(request.request);
            return new z(last);
        }
    }
}
