/*
 * Ensures requests passing through here carry APP_UNIQUE_ID and User-Agent values supplied at
 * construction. Requests that already have both go on unchanged.
 */
package com.norbetro.discover.net.interceptor;

import d.s;
import d.x;
import d.z;

import java.io.IOException;

public class DeviceHeaderInterceptor implements s {

    private final String userAgent;
    private final String appUniqueId;

    public DeviceHeaderInterceptor(String userAgent, String appUniqueId) {
        this.userAgent = userAgent;
        this.appUniqueId = appUniqueId;
    }

    @Override
    public z a(s.a_2 chain) throws IOException {
        z response;
        x original = chain.a();
        // Both must be present to skip the rebuild. If only one is missing, the rebuilt copy sets
        // both from the constructor values, so the one that was present is set again too.
        if (original.a("APP_UNIQUE_ID") != null && original.a("User-Agent") != null) {
            response = chain.a(original);
        } else {
            response = chain.a(original.e()
                    .a("APP_UNIQUE_ID", appUniqueId)
                    .a("User-Agent", userAgent)
                    .d());
        }

        return response;
    }
}
