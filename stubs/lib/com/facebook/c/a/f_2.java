// Stand-in for Fresco's com.facebook.cache.common.SimpleCacheKey under its obfuscated name f_2: hands each call on to the real class.
package com.facebook.c.a;

import com.facebook.cache.common.SimpleCacheKey;

public class f_2 extends SimpleCacheKey implements c_2 {
    public f_2(String key) {
        super(key);
    }
}
