// Stand-in for RxJava's rx.subjects.PublishSubject under its obfuscated name f.i.c_2: an f.b_2 that hands each call on to a real PublishSubject (the real class is final).
package f.i;

import rx.subjects.PublishSubject;

public class c_2<T> extends Subject<T> {
    private c_2(PublishSubject<T> subject) {
        super(subject);
    }

    /** create() */
    public static <T> f.i.c_2<T> g() {
        return new f.i.c_2<T>(PublishSubject.<T>create());
    }
}
