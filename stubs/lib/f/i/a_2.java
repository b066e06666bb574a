// Stand-in for RxJava's rx.subjects.AsyncSubject under its obfuscated name f.i.a_2: an f.b_2 that hands each call on to a real AsyncSubject (the real class is final).
package f.i;

import rx.subjects.AsyncSubject;

public class a_2<T> extends Subject<T> {
    private a_2(AsyncSubject<T> subject) {
        super(subject);
    }

    /** create() */
    public static <T> f.i.a_2<T> g() {
        return new f.i.a_2<T>(AsyncSubject.<T>create());
    }
}
