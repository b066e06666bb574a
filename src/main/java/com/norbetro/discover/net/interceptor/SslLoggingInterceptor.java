/*
 * Passes each request on unchanged. Once the response returns, it writes the response's handshake
 * details to the debug log under the OkHttp3-SSLHandshake tag, labelled TLS and CipherSuite.
 */
package com.norbetro.discover.net.interceptor;

import android.util.Log;

import d.g;
import d.p;
import d.s;
import d.x;
import d.z;

import java.io.IOException;

public class SslLoggingInterceptor implements s {
    private void logTlsHandshake(z response) {
        // Nothing is logged when the response or its e() result is null.
        if(response != null){
            p handshake = response.e();
            if(handshake != null) {
                g cipherSuite = handshake.b();
                Log.d("OkHttp3-SSLHandshake", "TLS: " + handshake.a() + ", CipherSuite: " + cipherSuite);
            }
        }
    }
    @Override
    public z a(s.a_2 chain) throws IOException {
        x request = chain.a();

        z response = chain.a(request);
        logTlsHandshake(response);

        return response;
    }
}
