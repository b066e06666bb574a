// Stand-in for Urban Airship's PushMessage: a push's extras; h() = getPushBundle(), e() = getAlert() under the code's obfuscated names.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    /** getPushBundle() */
    public Bundle h() {
        return new Bundle(pushBundle);
    }

    /** getAlert() */
    public String e() {
        return pushBundle.getString(EXTRA_ALERT);
    }
}
