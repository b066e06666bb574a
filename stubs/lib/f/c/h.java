// Stand-in for RxJava's rx.functions.FuncN under its obfuscated name f.c.h: a(Object...) is call(Object...).
package f.c;

public interface h<R> extends rx.functions.FuncN<R> {
    R a(Object... args);

    @Override
    default R call(Object... args) {
        return a(args);
    }
}
