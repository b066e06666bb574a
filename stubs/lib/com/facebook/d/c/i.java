// Stand-in for Fresco's com.facebook.common.executors.UiThreadImmediateExecutorService under its obfuscated name i: hands each call on to the real class.
package com.facebook.d.c;

import com.facebook.common.executors.UiThreadImmediateExecutorService;

public final class i {
    private i() {
    }

    /** getInstance() */
    public static UiThreadImmediateExecutorService b() {
        return UiThreadImmediateExecutorService.getInstance();
    }
}
