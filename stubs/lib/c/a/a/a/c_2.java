// Stand-in for Fabric (obfuscated c.a.a.a.c_2): no crash service; initialized once with() has been called.
package c.a.a.a;

import android.content.Context;

public final class c_2 {
    private static volatile boolean initialized;

    private c_2() {}

    public static void with(Context context) {
        initialized = true;
    }

    /** isInitialized() */
    public static boolean j() {
        return initialized;
    }
}
