// Shared body of the subject stand-ins f.i.a_2, b_2 and c_2: an f.b_2 that hands each call on to a real rx subject (the real subjects are final).
package f.i;

import rx.Subscriber;

public abstract class Subject<T> extends f.b_2<T> {
    private final rx.subjects.Subject<T, T> subject;

    Subject(final rx.subjects.Subject<T, T> subject) {
        super(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> s) {
                subject.unsafeSubscribe(s);
            }
        });
        this.subject = subject;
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
