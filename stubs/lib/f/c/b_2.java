// Stand-in for RxJava's rx.functions.Action1 under its obfuscated name f.c.b_2 (the app implements the real call(T)).
package f.c;

public interface b_2<T> extends rx.functions.Action1<T> {
}
