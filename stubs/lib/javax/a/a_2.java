// Stand-in for JSR-330's javax.inject.Provider under its obfuscated name javax.a.a_2: b() is get().
package javax.a;

public interface a_2<T> extends javax.inject.Provider<T> {
    /** get() */
    T b();

    @Override
    default T get() {
        return b();
    }
}
