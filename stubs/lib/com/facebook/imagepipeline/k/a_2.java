// Stand-in for Fresco's com.facebook.imagepipeline.request.BasePostprocessor under its obfuscated name a_2: the real methods call the obfuscated ones.
package com.facebook.imagepipeline.k;

import android.graphics.Bitmap;

import com.facebook.c.a.c_2;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.b.e_2;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Fresco's BasePostprocessor has default bodies for getName, the cache key and the two-argument
 * process; here all three are abstract through a(), b() and the short process.
 */
public abstract class a_2 extends BasePostprocessor {
    /** process(Bitmap, PlatformBitmapFactory) */
    public abstract com.facebook.d.i.a_2<Bitmap> a(Bitmap sourceBitmap, e_2 bitmapFactory);

    /** getName() */
    public abstract String a();

    /** getPostprocessorCacheKey() */
    public abstract c_2 b();

    @SuppressWarnings("unchecked")
    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        com.facebook.d.i.a_2<Bitmap> ref = a(sourceBitmap, new e_2(bitmapFactory));
        return ref == null ? null : (CloseableReference<Bitmap>) ref.real;
    }

    @Override
    public String getName() {
        return a();
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        c_2 key = b();
        return key == null ? null : key.real();
    }
}
