// Stand-in for RxAndroid's rx.android.schedulers.AndroidSchedulers under its obfuscated name f.a.b.a_2: hands each call on to the real class.
package f.a.b;

import rx.android.schedulers.AndroidSchedulers;

public final class a_2 {
    private a_2() {
    }

    /** mainThread() */
    public static f.e_2 a() {
        return new f.e_2(AndroidSchedulers.mainThread());
    }
}
