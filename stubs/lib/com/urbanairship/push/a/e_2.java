// Stand-in for Urban Airship's NotificationFactory (obfuscated com.urbanairship.push.a.e_2): what PushNotificationProvider extends.
package com.urbanairship.push.a;

import android.app.Notification;
import android.content.Context;

import com.urbanairship.push.PushMessage;

public abstract class e_2 {
    /** NotificationFactory(Context); PushNotificationProvider keeps its own context. */
    public e_2(Context context) {
    }

    /** getNextId(PushMessage) */
    public abstract int a(PushMessage message);

    /** createNotification(PushMessage, int) */
    public abstract Notification a(PushMessage message, int notificationId);
}
