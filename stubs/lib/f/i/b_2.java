// Stand-in for RxJava's rx.subjects.BehaviorSubject under its obfuscated name f.i.b_2: an f.b_2 that hands each call on to a real BehaviorSubject (the real class is final).
package f.i;

import rx.Subscriber;
import rx.subjects.BehaviorSubject;

public class b_2<T> extends f.b_2<T> {
    private final BehaviorSubject<T> subject;

    private b_2(final BehaviorSubject<T> subject) {
        super(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> s) {
                subject.unsafeSubscribe(s);
            }
        });
        this.subject = subject;
    }

    /** create() */
    public static <T> f.i.b_2<T> g() {
        return new f.i.b_2<T>(BehaviorSubject.<T>create());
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
