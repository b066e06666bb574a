// Stand-in for Fresco's com.facebook.cache.common.CacheKey under its obfuscated name c_2; real() gives the real key it stands for.
package com.facebook.c.a;

import android.net.Uri;

import com.facebook.cache.common.CacheKey;

public interface c_2 extends CacheKey {
    /** The real key: this one, or the one a key from of(CacheKey) wraps. */
    default CacheKey real() {
        return this;
    }

    /** Wraps a real key made by Fresco; every call goes on to it. */
    static c_2 of(final CacheKey key) {
        if (key == null) {
            return null;
        }
        return new c_2() {
            @Override
            public CacheKey real() {
                return key;
            }

            @Override
            public boolean containsUri(Uri uri) {
                return key.containsUri(uri);
            }

            @Override
            public String getUriString() {
                return key.getUriString();
            }

            @Override
            public boolean equals(Object o) {
                return o instanceof c_2 ? key.equals(((c_2) o).real()) : key.equals(o);
            }

            @Override
            public int hashCode() {
                return key.hashCode();
            }

            @Override
            public String toString() {
                return key.toString();
            }
        };
    }
}
