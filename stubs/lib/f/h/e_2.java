// Stand-in for RxJava's rx.schedulers.Schedulers under its obfuscated name f.h.e_2: hands each call on to the real class.
package f.h;

import rx.schedulers.Schedulers;

public final class e_2 {
    private e_2() {
    }

    /** computation() */
    public static f.e_2 c() {
        return new f.e_2(Schedulers.computation());
    }

    /** io() */
    public static f.e_2 d() {
        return new f.e_2(Schedulers.io());
    }

    /** newThread() */
    public static f.e_2 e() {
        return new f.e_2(Schedulers.newThread());
    }
}
