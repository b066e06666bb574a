// Stand-in for Dagger 2.0's dagger.internal.DoubleCheckLazy under its obfuscated name b.a.a_2: hands on to the real DoubleCheck.lazy.
package b.a;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class a_2 {
    private a_2() {}

    /** create(Provider) */
    public static <T> b.a_2<T> a(Provider<T> provider) {
        dagger.Lazy<T> lazy = DoubleCheck.lazy(provider);
        return lazy::get;
    }
}
