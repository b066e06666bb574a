// Stand-in for RxJava's rx.subscriptions.CompositeSubscription under its obfuscated name f.j.b_2: hands each call on to a real CompositeSubscription (the real class is final).
package f.j;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class b_2 implements f.g_2 {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /** add(Subscription) */
    public void a(Subscription s) {
        subscriptions.add(s);
    }

    /** remove(Subscription) */
    public void b(Subscription s) {
        subscriptions.remove(s);
    }

    /** unsubscribe() */
    @Override
    public void b_() {
        subscriptions.unsubscribe();
    }

    /** isUnsubscribed() */
    @Override
    public boolean c_() {
        return subscriptions.isUnsubscribed();
    }
}
