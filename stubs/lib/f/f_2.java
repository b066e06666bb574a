// Stand-in for RxJava's rx.Subscriber under its obfuscated name f.f_2: the real callbacks call the obfuscated a(T)/a(Throwable)/a().
package f;

public abstract class f_2<T> extends rx.Subscriber<T> implements g_2 {
    public f_2() {
    }

    f_2(rx.Subscriber<?> subscriber) {
        super(subscriber);
    }

    /** An f.f_2 that passes everything on to a real subscriber and shares its subscriptions. */
    static <T> f_2<T> wrap(final rx.Subscriber<T> subscriber) {
        return new f_2<T>(subscriber) {
            @Override
            public void a(T t) {
                subscriber.onNext(t);
            }

            @Override
            public void a(Throwable e) {
                subscriber.onError(e);
            }

            @Override
            public void a() {
                subscriber.onCompleted();
            }
        };
    }

    /** onNext(T) */
    public void a(T t) {
    }

    /** onError(Throwable) */
    public abstract void a(Throwable e);

    /** onCompleted() */
    public abstract void a();

    @Override
    public void onNext(T t) {
        a(t);
    }

    @Override
    public void onError(Throwable e) {
        a(e);
    }

    @Override
    public void onCompleted() {
        a();
    }

    /** unsubscribe() */
    @Override
    public final void b_() {
        unsubscribe();
    }

    /** isUnsubscribed() */
    @Override
    public final boolean c_() {
        return isUnsubscribed();
    }
}
