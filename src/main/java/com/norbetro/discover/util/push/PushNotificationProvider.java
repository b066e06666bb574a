/*
 * Builds the system notification for an incoming push message, but only while
 * ApplicationController reports no activity; otherwise it returns null. a(PushMessage, int) reads
 * the message extras and picks a tap intent. That intent either opens MainActivity at a song or
 * playlist URI or simply launches the app. The method then downloads any image_url bitmap through
 * downloadBitmap and hands the message text, intent and bitmap to NotificationBuilder.
 */
package com.norbetro.discover.util.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.activities.MainActivity;
import com.norbetro.discover.util.Analytics;
import com.norbetro.discover.util.ImageUtils;
import com.norbetro.discover.util.NotificationBuilder;
import com.urbanairship.f.f_2;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.a.e_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PushNotificationProvider extends e_2 {
    /**
     * Context given to the constructor; downloadBitmap reads screen density from it, while the
     * notification method uses the application context in a local of the same name instead.
     */
    private Context context;

    public PushNotificationProvider(Context context) {
        super(context);

        this.context = context;
    }

    /**
     * Reads the whole response into memory, then decodes it scaled toward a 64 dp square. Returns
     * null on any IOException, a malformed URL included, and BitmapFactory also yields null for
     * bytes that are not an image. Blocks the calling thread until the download ends.
     */
    private Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection urlConnection = null;
        InputStream input = null;

        try {
            URL imageUrl = new URL(url);
            urlConnection = (HttpURLConnection)
                    imageUrl.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            input = urlConnection.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;

            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }

            byte[] bytes = output.toByteArray();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills the image dimensions into options, without allocating
            // pixels, so a sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

            int idealSizeDp = 64; // target size in dp, converted to pixels below
            // Density scales dp to pixels: at density 2.0, 64 dp becomes 128 px, truncated by the
            // int cast.
            int idealSize = (int) (idealSizeDp * context.getResources().getDisplayMetrics().density);

            options.inJustDecodeBounds = false;
            options.inSampleSize = ImageUtils.calculateInSampleSize(options, idealSize, idealSize);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return bitmap;
    }

    @Override
    public int a(PushMessage message) {
        return f_2.a();
    }

    @Override
    public Notification a(PushMessage message, int notificationId) {
        Notification notification = null;

        // When an activity is present nothing is built, and the null notification is returned.
        if (ApplicationController.hasNoActivity()) {
            Analytics.recordPushReceived();

            Context context = ApplicationController.getAppContext();
            Bundle extras = message.h();
            Intent contentIntent = null;

            // Key precedence is song_id, then songs, then id; only the first key present shapes
            // the URI.
            if (extras.containsKey("song_id")
                    || extras.containsKey("songs")
                    || extras.containsKey("id")) {
                contentIntent =
                        new Intent("android.intent.action.VIEW");
                contentIntent.setClass(context, MainActivity.class);
                // SINGLE_TOP with CLEAR_TOP lets an existing MainActivity receive the intent
                // instead of a new copy being stacked on top of it.
                contentIntent.addFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                contentIntent.putExtra("from_notification", true);
                contentIntent.putExtra("from_push_notification", true);

                if (extras.containsKey("song_id"))
                    contentIntent.setData(
                            Uri.parse("http://play.music.example/song?song_id=" + extras.getString("song_id")));
                else if (extras.containsKey("songs"))
                    contentIntent.setData(
                            Uri.parse("http://play.music.example/song?songs=" + extras.getString("songs")));
                else {
                    String id = extras.getString("id");
                    // The check ignores case, so an id such as Playlist_42 opens the playlist path
                    // and any other id opens the song path with that id.
                    if (id.toLowerCase().contains("playlist_"))
                        contentIntent.setData(
                                Uri.parse("http://play.music.example/playlist?id=" + id));
                    else
                        contentIntent.setData(
                                Uri.parse("http://play.music.example/song?id=" + id));
                }
            }

            // None of the three keys was present, so fall back to a plain launcher intent carrying
            // the same two extras.
            if (contentIntent == null) {
                contentIntent = new Intent("android.intent.action.MAIN");
                contentIntent.setClass(context, MainActivity.class);
                contentIntent.addCategory("android.intent.category.LAUNCHER");
                contentIntent.putExtra("from_notification", true);
                contentIntent.putExtra("from_push_notification", true);
            }

            Bitmap bitmap = null;
            if (extras.containsKey("image_url")) {
                String imageUrl = extras.getString("image_url");
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    // Runs on the thread that called this method; a failed download leaves bitmap
                    // null and the notification is still built without an image.
                    bitmap = downloadBitmap(imageUrl);
                }
            }

            notification = new NotificationBuilder(context)
                .build(
                    message.e(),
                    contentIntent,
                    bitmap);
        }

        return notification;
    }
}
