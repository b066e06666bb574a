// Stand-in for RxJava's rx.Subscription under its obfuscated name f.g_2: b_() is unsubscribe(), c_() is isUnsubscribed().
package f;

public interface g_2 extends rx.Subscription {
    void b_();

    boolean c_();

    @Override
    default void unsubscribe() {
        b_();
    }

    @Override
    default boolean isUnsubscribed() {
        return c_();
    }
}
