// Stand-in for Dagger's dagger.Lazy under its obfuscated name b.a_2: a() is get().
package b;

public interface a_2<T> extends dagger.Lazy<T> {
    /** get() */
    T a();

    @Override
    default T get() {
        return a();
    }
}
