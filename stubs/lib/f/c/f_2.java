// Stand-in for RxJava's rx.functions.Func1 under its obfuscated name f.c.f_2: a(T) is call(T).
package f.c;

public interface f_2<T, R> extends rx.functions.Func1<T, R> {
    R a(T t);

    @Override
    default R call(T t) {
        return a(t);
    }
}
