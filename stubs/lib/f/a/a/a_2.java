// Stand-in for RxAndroid 0.2x's rx.android.internal.Assertions under its obfuscated name f.a.a.a_2: hands a() on to RxAndroid 1.x's MainThreadSubscription.verifyMainThread().
package f.a.a;

import rx.android.MainThreadSubscription;

public final class a_2 {
    private a_2() {
    }

    /** assertUiThread() */
    public static void a() {
        MainThreadSubscription.verifyMainThread();
    }
}
