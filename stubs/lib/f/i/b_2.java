// Stand-in for RxJava's rx.subjects.BehaviorSubject under its obfuscated name f.i.b_2: an f.b_2 that hands each call on to a real BehaviorSubject (the real class is final).
package f.i;

import rx.subjects.BehaviorSubject;

public class b_2<T> extends Subject<T> {
    private b_2(BehaviorSubject<T> subject) {
        super(subject);
    }

    /** create() */
    public static <T> f.i.b_2<T> g() {
        return new f.i.b_2<T>(BehaviorSubject.<T>create());
    }
}
