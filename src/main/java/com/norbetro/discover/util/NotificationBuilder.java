package com.norbetro.discover.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.norbetro.discover.R;
import com.norbetro.discover.activities.MainActivity;
import com.norbetro.discover.media.PlaybackCommand;

/**
 * Builds the playback notification (MediaSessionComponent) and the push notification
 * (PushNotificationProvider).
 */
public class NotificationBuilder {
    private static final String PLAYBACK_CHANNEL = "playback";
    private static final String PUSH_CHANNEL = "push";

    private final Context context;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    /**
     * The playback notification: art, title and subtitle, and one transport button that sends the
     * given player action to MediaService. Tapping it opens the app; swiping it away pauses.
     */
    public Notification build(String action, int iconRes, String actionTitle, Bitmap art, String title, String subtitle) {
        Intent openApp = new Intent(context, MainActivity.class);
        openApp.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        openApp.putExtra("from_notification", true);

        NotificationCompat.Builder builder = newBuilder(PLAYBACK_CHANNEL, "Playback", NotificationManager.IMPORTANCE_LOW)
            .setSmallIcon(R.drawable.icon_playing_white)
            .setLargeIcon(art)
            .setContentTitle(title)
            .setContentText(subtitle)
            .setContentIntent(PendingIntent.getActivity(context, 0, openApp, pendingFlags()))
            .setDeleteIntent(serviceIntent("com.norbetro.discover.musicplayer.action.CLEAR_NOTIFICATION_PAUSE"))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .addAction(iconRes, actionTitle, serviceIntent(action))
            .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0));
        return withContentViews(builder.build());
    }

    /**
     * The push notification: the alert text, an optional image, and the intent opened on tap.
     */
    public Notification build(String alert, Intent contentIntent, Bitmap image) {
        NotificationCompat.Builder builder = newBuilder(PUSH_CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT)
            .setSmallIcon(R.drawable.icon_playing_white)
            .setLargeIcon(image)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(alert)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(alert))
            .setContentIntent(PendingIntent.getActivity(context, 0, contentIntent, pendingFlags()))
            .setAutoCancel(true);
        return builder.build();
    }

    private NotificationCompat.Builder newBuilder(String channelId, String channelName, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
        }
        return new NotificationCompat.Builder(context, channelId);
    }

    private PendingIntent serviceIntent(String action) {
        return PendingIntent.getService(context, 0, new PlaybackCommand(action).getIntent(), pendingFlags());
    }

    private static int pendingFlags() {
        return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }

    /**
     * MediaSessionComponent reposts its first notification with the content views of each new
     * one. Since Android 7 build() leaves those views null, so they are filled in here.
     */
    private Notification withContentViews(Notification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Notification.Builder recovered = Notification.Builder.recoverBuilder(context, notification);
            notification.contentView = recovered.createContentView();
            notification.bigContentView = recovered.createBigContentView();
        }
        return notification;
    }
}
