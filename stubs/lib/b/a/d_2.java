// Stand-in for Dagger 2.0's dagger.internal.ScopedProvider under its obfuscated name b.a.d_2: hands on to the real DoubleCheck.provider.
package b.a;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class d_2 {
    private d_2() {}

    /** create(Factory) */
    public static <T> javax.a.a_2<T> a(Provider<T> factory) {
        Provider<T> scoped = DoubleCheck.provider(factory);
        return scoped::get;
    }
}
