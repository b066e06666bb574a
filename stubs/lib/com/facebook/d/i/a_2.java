// Stand-in for Fresco's com.facebook.common.references.CloseableReference (final) under its obfuscated name a_2: wraps the real reference and hands each call on to it.
package com.facebook.d.i;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.CloseableImage;

public final class a_2<T> {
    public final CloseableReference<?> real;

    public a_2(CloseableReference<?> real) {
        this.real = real;
    }

    public static <T> a_2<T> of(CloseableReference<?> real) {
        return real == null ? null : new a_2<T>(real);
    }

    /** get(): a CloseableImage comes back under its stand-in type. */
    @SuppressWarnings("unchecked")
    public T a() {
        Object value = real.get();
        return (T) (value instanceof CloseableImage
                ? com.facebook.imagepipeline.h.c_2.of((CloseableImage) value) : value);
    }

    /** isValid() */
    public boolean d() {
        return real.isValid();
    }

    /** cloneOrNull(CloseableReference) */
    public static <T> a_2<T> b(a_2<T> ref) {
        return ref == null ? null : a_2.<T>of(CloseableReference.cloneOrNull(ref.real));
    }

    /** closeSafely(CloseableReference) */
    public static void c(a_2<?> ref) {
        CloseableReference.closeSafely(ref == null ? null : ref.real);
    }
}
