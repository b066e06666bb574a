// Stand-in for OkHttp's okhttp3.Response (final) under its obfuscated name d.z: wraps a real Response and hands each call on to it.
package d;

import okhttp3.Handshake;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class z {
    final Response response;

    z(Response response) {
        this.response = response;
    }

    /** code() */
    public int c() {
        return response.code();
    }

    /** handshake() */
    public p e() {
        Handshake handshake = response.handshake();
        return handshake == null ? null : new p(handshake);
    }

    /** body() */
    public aa g() {
        ResponseBody body = response.body();
        return body == null ? null : new aa(body);
    }

    /** close() */
    public void close() {
        response.close();
    }
}
