// Stand-in for RxJava's rx.subjects.AsyncSubject under its obfuscated name f.i.a_2: an f.b_2 that hands each call on to a real AsyncSubject (the real class is final).
package f.i;

import rx.Subscriber;
import rx.subjects.AsyncSubject;

public class a_2<T> extends f.b_2<T> {
    private final AsyncSubject<T> subject;

    private a_2(final AsyncSubject<T> subject) {
        super(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> s) {
                subject.unsafeSubscribe(s);
            }
        });
        this.subject = subject;
    }

    /** create() */
    public static <T> f.i.a_2<T> g() {
        return new f.i.a_2<T>(AsyncSubject.<T>create());
    }

    /** onNext(T) */
    public void a(T t) {
        subject.onNext(t);
    }

    /** onError(Throwable) */
    public void a(Throwable e) {
        subject.onError(e);
    }

    /** onCompleted() */
    public void a() {
        subject.onCompleted();
    }
}
