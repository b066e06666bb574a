// Stand-in for RxJava's rx.Notification under its obfuscated name f.a_2: wraps a real Notification (the real class is final).
package f;

public final class a_2<T> {
    private final rx.Notification<T> notification;

    a_2(rx.Notification<T> notification) {
        this.notification = notification;
    }

    /** getThrowable() */
    public Throwable b() {
        return notification.getThrowable();
    }
}
