// Stand-in for OkHttp's okhttp3.Handshake (final) under its obfuscated name d.p: wraps a real Handshake and hands each call on to it.
package d;

import okhttp3.Handshake;
import okhttp3.TlsVersion;

public final class p {
    private final Handshake handshake;

    p(Handshake handshake) {
        this.handshake = handshake;
    }

    /** tlsVersion() */
    public TlsVersion a() {
        return handshake.tlsVersion();
    }

    /** cipherSuite() */
    public g b() {
        return new g(handshake.cipherSuite());
    }
}
