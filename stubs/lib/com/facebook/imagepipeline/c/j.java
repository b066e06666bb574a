// Stand-in for Fresco's com.facebook.imagepipeline.cache.DefaultCacheKeyFactory under its obfuscated name j: wraps the real singleton and hands each call on to it.
package com.facebook.imagepipeline.c;

import com.facebook.c.a.c_2;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.k.b_2;

public final class j {
    public final DefaultCacheKeyFactory real;

    private j(DefaultCacheKeyFactory real) {
        this.real = real;
    }

    /** getInstance() */
    public static j a() {
        return new j(DefaultCacheKeyFactory.getInstance());
    }

    /** getEncodedCacheKey(ImageRequest); the served version adds a caller context, which the key does not use. */
    public c_2 c(b_2 request) {
        return c_2.of(real.getEncodedCacheKey(request.real, null));
    }
}
