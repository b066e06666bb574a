// Stand-in for Urban Airship's NotificationIdGenerator (obfuscated com.urbanairship.f.f_2): hands out increasing notification ids.
package com.urbanairship.f;

import java.util.concurrent.atomic.AtomicInteger;

public final class f_2 {
    private static final AtomicInteger nextId = new AtomicInteger(1000);

    private f_2() {}

    /** nextID() */
    public static int a() {
        return nextId.getAndIncrement();
    }
}
