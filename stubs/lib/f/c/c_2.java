// Stand-in for RxJava's rx.functions.Action2 under its obfuscated name f.c.c_2: a(T1, T2) is call(T1, T2).
package f.c;

public interface c_2<T1, T2> extends rx.functions.Action2<T1, T2> {
    void a(T1 t1, T2 t2);

    @Override
    default void call(T1 t1, T2 t2) {
        a(t1, t2);
    }
}
