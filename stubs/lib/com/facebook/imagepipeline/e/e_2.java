// Stand-in for Fresco's com.facebook.imagepipeline.core.ImagePipelineFactory under its obfuscated name e_2: wraps the real singleton and hands each call on to it.
package com.facebook.imagepipeline.e;

import com.facebook.c.a.c_2;
import com.facebook.cache.disk.FileCache;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

public final class e_2 {
    public final ImagePipelineFactory real;

    private e_2(ImagePipelineFactory real) {
        this.real = real;
    }

    /** getInstance() */
    public static e_2 a() {
        return new e_2(ImagePipelineFactory.getInstance());
    }

    /** getMainFileCache() (getMainDiskStorageCache() in Fresco 0.x) */
    public Cache f() {
        return new Cache(real.getMainFileCache());
    }

    /** The real main disk cache, whose obfuscated name the app never writes. */
    public static final class Cache {
        public final FileCache real;

        public Cache(FileCache real) {
            this.real = real;
        }

        /** hasKey(CacheKey) */
        public boolean b(c_2 key) {
            return real.hasKey(key.real());
        }
    }
}
