// Stand-in for RxJava's rx.functions.Func2 under its obfuscated name f.c.g: a(T1, T2) is call(T1, T2).
package f.c;

public interface g<T1, T2, R> extends rx.functions.Func2<T1, T2, R> {
    R a(T1 t1, T2 t2);

    @Override
    default R call(T1 t1, T2 t2) {
        return a(t1, t2);
    }
}
