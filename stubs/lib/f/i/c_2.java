// Stand-in for RxJava's rx.subjects.PublishSubject under its obfuscated name f.i.c_2: an f.b_2 that hands each call on to a real PublishSubject (the real class is final).
package f.i;

import rx.Subscriber;
import rx.subjects.PublishSubject;

public class c_2<T> extends f.b_2<T> {
    private final PublishSubject<T> subject;

    private c_2(final PublishSubject<T> subject) {
        super(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> s) {
                subject.unsafeSubscribe(s);
            }
        });
        this.subject = subject;
    }

    /** create() */
    public static <T> f.i.c_2<T> g() {
        return new f.i.c_2<T>(PublishSubject.<T>create());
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
