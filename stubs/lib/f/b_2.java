// Stand-in for RxJava's rx.Observable under its obfuscated name f.b_2: hands each call on to the real class.
package f;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;

public class b_2<T> extends Observable<T> {
    /** rx.Observable.OnSubscribe */
    public interface a_2<T> extends Observable.OnSubscribe<T> {
    }

    protected b_2(Observable.OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }

    protected static <T> b_2<T> wrap(final Observable<T> o) {
        if (o instanceof b_2)
            return (b_2<T>) o;
        return new b_2<T>(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> s) {
                o.unsafeSubscribe(s);
            }
        });
    }

    static g_2 wrap(final Subscription s) {
        if (s instanceof g_2)
            return (g_2) s;
        return new g_2() {
            @Override
            public void b_() {
                s.unsubscribe();
            }

            @Override
            public boolean c_() {
                return s.isUnsubscribed();
            }
        };
    }

    /** create(OnSubscribe); the app's OnSubscribe implementations cast their subscriber to f.f_2. */
    public static <T> b_2<T> a(final Observable.OnSubscribe<T> f) {
        return wrap(create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> s) {
                // Unlike rx.Observable.create, which hands the OnSubscribe the subscriber as
                // given, this hands it an f.f_2 wrapper unless the subscriber already is one, so
                // those casts hold.
                f.call(s instanceof f_2 ? s : f_2.wrap(s));
            }
        }));
    }

    /** just(T) */
    public static <T> b_2<T> b(T value) {
        return wrap(just(value));
    }

    /** empty() */
    public static <T> b_2<T> b() {
        return wrap(Observable.<T>empty());
    }

    /** error(Throwable) */
    public static <T> b_2<T> b(Throwable e) {
        return wrap(Observable.<T>error(e));
    }

    /** timer(long, TimeUnit) */
    public static b_2<Long> a(long delay, TimeUnit unit) {
        return wrap(timer(delay, unit));
    }

    /** from(Future) */
    public static <T> b_2<T> a(Future<? extends T> future) {
        return wrap(Observable.<T>from(future));
    }

    /** combineLatest(List, FuncN) */
    public static <R> b_2<R> a(List<? extends Observable<?>> sources, FuncN<? extends R> f) {
        return wrap(Observable.<Object, R>combineLatest(sources, f));
    }

    /** merge(Observable x6) */
    public static <T> b_2<T> a(Observable<? extends T> o1, Observable<? extends T> o2, Observable<? extends T> o3,
                               Observable<? extends T> o4, Observable<? extends T> o5, Observable<? extends T> o6) {
        return wrap(Observable.<T>merge(o1, o2, o3, o4, o5, o6));
    }

    /** observeOn(Scheduler) */
    public final b_2<T> a(Scheduler scheduler) {
        return wrap(observeOn(scheduler));
    }

    /** subscribeOn(Scheduler) */
    public final b_2<T> b(Scheduler scheduler) {
        return wrap(subscribeOn(scheduler));
    }

    /** subscribe(Action1) */
    public final g_2 c(Action1<? super T> onNext) {
        // Unlike rx.Observable.subscribe, which returns the rx Subscription itself, this and
        // b(Subscriber) return an f.g_2 adapter whose b_() unsubscribes and whose c_() reports
        // isUnsubscribed().
        return wrap(subscribe(onNext));
    }

    /** subscribe(Subscriber) */
    public final g_2 b(Subscriber<? super T> subscriber) {
        return wrap(subscribe(subscriber));
    }

    /** map(Func1) */
    public final <R> b_2<R> e(Func1<? super T, ? extends R> f) {
        return wrap(map(f));
    }

    /** filter(Func1) */
    public final b_2<T> c(Func1<? super T, Boolean> predicate) {
        return wrap(filter(predicate));
    }

    /** takeFirst(Func1) */
    public final b_2<T> h(Func1<? super T, Boolean> predicate) {
        return wrap(takeFirst(predicate));
    }

    /** distinctUntilChanged(Func1) */
    public final <U> b_2<T> b(Func1<? super T, ? extends U> keySelector) {
        return wrap(distinctUntilChanged(keySelector));
    }

    /** flatMap(Func1) */
    public final <R> b_2<R> d(Func1<? super T, ? extends Observable<? extends R>> f) {
        return wrap(flatMap(f));
    }

    /** concatMap(Func1) */
    public final <R> b_2<R> a(f.c.f_2<? super T, ? extends Observable<? extends R>> f) {
        return wrap(concatMap(f));
    }

    /** onErrorReturn(Func1) */
    public final b_2<T> f(Func1<? super Throwable, ? extends T> f) {
        return wrap(onErrorReturn(f));
    }

    /**
     * retryWhen(Func1); as in RxJava 1.0, the handler sees each error as a Notification, and the
     * source's completion ends the stream even while the handler's stream is still open.
     */
    public final b_2<T> g(final Func1<? super b_2<? extends f.a_2<?>>, ? extends Observable<?>> handler) {
        return wrap(retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> errors) {
                return handler.call(wrap(errors.map(new Func1<Throwable, f.a_2<Object>>() {
                    @Override
                    public f.a_2<Object> call(Throwable e) {
                        return new f.a_2<Object>(rx.Notification.createOnError(e));
                    }
                }))).takeUntil(errors.ignoreElements());
            }
        }));
    }

    /** lift(Operator) */
    public final <R> b_2<R> a(Observable.Operator<? extends R, ? super T> operator) {
        return wrap(lift(operator));
    }

    /** reduce(R, Func2) */
    public final <R> b_2<R> a(R seed, Func2<R, ? super T, R> accumulator) {
        return wrap(reduce(seed, accumulator));
    }

    /** doOnCompleted(Action0) */
    public final b_2<T> a(Action0 action) {
        return wrap(doOnCompleted(action));
    }

    /** doOnSubscribe(Action0) */
    public final b_2<T> b(Action0 action) {
        return wrap(doOnSubscribe(action));
    }

    /** doOnTerminate(Action0) */
    public final b_2<T> c(Action0 action) {
        return wrap(doOnTerminate(action));
    }

    /** doOnUnsubscribe(Action0) */
    public final b_2<T> d(Action0 action) {
        return wrap(doOnUnsubscribe(action));
    }

    /** doOnNext(Action1) */
    public final b_2<T> b(Action1<? super T> action) {
        return wrap(doOnNext(action));
    }

    /** doOnError(Action1) */
    public final b_2<T> a(Action1<? super Throwable> action) {
        return wrap(doOnError(action));
    }

    /** defaultIfEmpty(T) */
    public final b_2<T> c(T defaultValue) {
        return wrap(defaultIfEmpty(defaultValue));
    }

    /** concatWith(Observable) */
    public final b_2<T> c(Observable<? extends T> other) {
        return wrap(concatWith(other));
    }

    /** mergeWith(Observable) */
    public final b_2<T> d(Observable<? extends T> other) {
        return wrap(mergeWith(other));
    }

    /** takeUntil(Observable) */
    public final <U> b_2<T> e(Observable<U> other) {
        return wrap(takeUntil(other));
    }

    /** distinctUntilChanged() */
    public final b_2<T> e() {
        return wrap(distinctUntilChanged());
    }

    /** take(int) */
    public final b_2<T> a(int count) {
        return wrap(take(count));
    }

    /** asObservable() */
    public final b_2<T> d() {
        return wrap(asObservable());
    }

    /** buffer(long, TimeUnit) */
    public final b_2<List<T>> b(long timespan, TimeUnit unit) {
        return wrap(buffer(timespan, unit));
    }

    /** debounce(long, TimeUnit) */
    public final b_2<T> c(long timeout, TimeUnit unit) {
        return wrap(debounce(timeout, unit));
    }

    /** delay(long, TimeUnit) */
    public final b_2<T> d(long delay, TimeUnit unit) {
        return wrap(delay(delay, unit));
    }

    /** throttleWithTimeout(long, TimeUnit) */
    public final b_2<T> e(long timeout, TimeUnit unit) {
        return wrap(throttleWithTimeout(timeout, unit));
    }
}
