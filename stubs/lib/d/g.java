// Stand-in for OkHttp's okhttp3.CipherSuite (final) under its obfuscated name d.g: wraps a real CipherSuite; the app only prints it.
package d;

import okhttp3.CipherSuite;

public final class g {
    private final CipherSuite cipherSuite;

    g(CipherSuite cipherSuite) {
        this.cipherSuite = cipherSuite;
    }

    @Override
    public String toString() {
        return cipherSuite.toString();
    }
}
