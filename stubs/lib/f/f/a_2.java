// Stand-in for RxAndroid 0.2x's rx.android.app.OperatorConditionalBinding under its obfuscated name f.f.a_2 (RxAndroid 1.x has no such class): passes notifications on only while the predicate holds for the bound target, then drops the target and unsubscribes.
package f.f;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public final class a_2<T, R> implements Observable.Operator<T, T> {
    private R boundRef;
    private final Func1<? super R, Boolean> predicate;

    public a_2(R bound, Func1<? super R, Boolean> predicate) {
        this.boundRef = bound;
        this.predicate = predicate;
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> child) {
        return new Subscriber<T>(child) {
            @Override
            public void onCompleted() {
                if (shouldForward())
                    child.onCompleted();
                else
                    lostBinding();
            }

            @Override
            public void onError(Throwable e) {
                if (shouldForward())
                    child.onError(e);
                else
                    lostBinding();
            }

            @Override
            public void onNext(T t) {
                if (shouldForward())
                    child.onNext(t);
                else
                    lostBinding();
            }

            private boolean shouldForward() {
                return boundRef != null && predicate.call(boundRef);
            }

            private void lostBinding() {
                boundRef = null;
                unsubscribe();
            }
        };
    }
}
