// Stand-in for RxJava's rx.functions.Action0 under its obfuscated name f.c.a_2: a() is call().
package f.c;

public interface a_2 extends rx.functions.Action0 {
    void a();

    @Override
    default void call() {
        a();
    }
}
