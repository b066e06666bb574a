// Stand-in for Crashlytics (obfuscated com.a.a.a_2): reports nothing; records the exceptions it is given.
package com.a.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class a_2 {
    private static final List<Throwable> loggedExceptions = new CopyOnWriteArrayList<>();

    private a_2() {}

    /** logException(Throwable) */
    public static void a(Throwable throwable) {
        loggedExceptions.add(throwable);
    }

    public static List<Throwable> getLoggedExceptions() {
        return loggedExceptions;
    }
}
