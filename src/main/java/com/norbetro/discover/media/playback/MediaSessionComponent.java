/*
 * Mirrors the service's playback into a media session and a notification. onStart creates and
 * activates the session and the notification helpers. onTrackSwitched loads cover art through the
 * image pipeline and reposts notification and metadata, while onStateChanged maps service states
 * to session states and transport commands. The session callback keeps flag 2 of stateFlags, which
 * picks pause or play buttons and whether the service stays in the foreground. title, artist and
 * artReference are read by every builder, so they are set before any rebuild.
 */
package com.norbetro.discover.media.playback;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.facebook.d.c.i;
import com.facebook.imagepipeline.c.j;
import com.norbetro.discover.media.PlaybackState;
import com.norbetro.discover.media.TrackPlayer;
import com.norbetro.discover.ui.drawee.PlaceholderArtDrawable;
import com.norbetro.discover.util.DeviceInfo;
import com.norbetro.discover.util.FlagSet;
import com.norbetro.discover.util.ImageUtils;
import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.util.NotificationBuilder;

public class MediaSessionComponent extends PlaybackComponent {

    /**
     * Created in onStart; methods that may run before then check it for null.
     */
    private MediaSessionCompat session;

    private NotificationManager notificationManager;
    private NotificationBuilder notificationBuilder;

    /**
     * One Notification object reused across posts: postNotification keeps the first one and
     * afterwards only copies new content views into it.
     */
    private Notification notification;

    private Bitmap placeholderArt;
    /**
     * Requested art size, set in onStart to 80% of the larger screen side; e.g. a 1920x1080 screen
     * gives 1536.
     */
    private int artSize;

    private com.facebook.e.c_2<com.facebook.d.i.a_2<com.facebook.imagepipeline.h.c_2>> artDataSource;
    private com.facebook.d.i.a_2<com.facebook.imagepipeline.h.c_2> artReference;

    /**
     * Flag 2 is set by the session's onPlay and cleared by its onPause and onStop; it selects the
     * pause or play button and entering or leaving the foreground.
     */
    FlagSet stateFlags = FlagSet.of(0);
    private String title = "";
    private String artist = "";
    /**
     * Used only for the delayed foreground refresh posted in onPause, which other callbacks cancel
     * with removeCallbacksAndMessages(null).
     */
    Handler handler = new Handler();

    /**
     * Last state sent to the session, kept so updatePlaybackState can skip unchanged states.
     */
    private PlaybackStateCompat playbackState;

    public MediaSessionComponent() {
        this.notification = null;
    }

    /**
     * Uses the bitmap from artReference when it holds a b_2 image and falls back to the generated
     * placeholder otherwise.
     */
    private Notification buildNotification(boolean shouldPause) {
        if (artReference != null && artReference.d()) {
            com.facebook.imagepipeline.h.c_2 img = artReference.a();
            if (img instanceof com.facebook.imagepipeline.h.b_2) {
                return buildNotificationContent(shouldPause,
                    title, artist,
                    ((com.facebook.imagepipeline.h.b_2) img).d());
            }
        }
        return buildNotificationContent(shouldPause, title, artist, getDefaultArt());
    }

    private Notification buildNotificationWithArt(boolean shouldPause, Bitmap art) {
        return buildNotificationContent(shouldPause, title, artist, art);
    }

    private Notification buildNotificationContent(boolean shouldPause,
                                                  String title, String subTitle, Bitmap art) {
        // true gives the PAUSE action with the pause icon, false the PLAY action with the play
        // icon; both carry the same art and text.
        return shouldPause ?
                notificationBuilder.build("com.norbetro.discover.musicplayer.action.PAUSE",
                    android.R.drawable.ic_media_pause, "Pause", art, title, subTitle) :
                notificationBuilder.build("com.norbetro.discover.musicplayer.action.PLAY",
                    android.R.drawable.ic_media_play, "Play", art, title, subTitle);
    }

    private void updatePlaybackState(int state) {

        // A new state object is built only when the state differs; position and speed are 0 and
        // the update time comes from elapsedRealtime.
        if (playbackState == null || playbackState.getState() != state) {
            playbackState = new PlaybackStateCompat.Builder()
                // supported transport actions
                .setActions(1590L)
                .setState(state, 0, 0, SystemClock.elapsedRealtime())
                .build();
            // playbackState is cached even without a session, so the same state is not resent
            // after one is created.
            if (session != null) {
                session.setPlaybackState(playbackState);
            }
        }
    }

    private void postNotification(Notification notification) {
        if (this.notification == null) {
            this.notification = notification;
        } else {
            this.notification.contentView = notification.contentView;
            this.notification.bigContentView = notification.bigContentView;
        }
        // Each post replaces the notification with id 1337, the same id startForeground uses.
        notificationManager.notify(1337, this.notification);
    }

    private void updateTrack(TrackPlayer track) {
        if (track != null) {
            // Builds one request from the track's normalized image URL and artSize, used both for
            // the cache key and for the fetch.
            final com.facebook.imagepipeline.k.b_2 request =
                com.facebook.imagepipeline.k.c_2.a(ImageUtils.normalizeUri(track.getImageUrl()))
                    .a(new com.facebook.imagepipeline.d.d_2(artSize, artSize))
                    .a(false)
                    .l();

            com.facebook.c.a.c_2 cacheKey = j.a().c(request);
            boolean inCache = com.facebook.imagepipeline.e.e_2.a().f().b(cacheKey);
            // title and artist must be set before any notification is built below, since every
            // builder reads these fields.
            title = track.getTitle();
            artist = track.getArtist();

            // When inCache is false, the placeholder notification and metadata go out at once, so
            // the new title and artist appear before the art load finishes.
            if (!inCache) {
                postNotification(buildNotificationWithArt(stateFlags.contains(2), getDefaultArt()));
                updateMetadata();
            }
            if (artDataSource != null && !artDataSource.a() && !artDataSource.b()) {
                artDataSource.h();
            }

            artDataSource = com.facebook.drawee.a.a.a_2.c().b(request, getMediaService());
            artDataSource.a(new com.facebook.e.b_2<com.facebook.d.i.a_2<com.facebook.imagepipeline.h.c_2>>() {
                @Override
                protected void e(com.facebook.e.c_2<com.facebook.d.i.a_2<com.facebook.imagepipeline.h.c_2>> dataSource) {
                    if (dataSource.b()) {
                        if (artReference != null && artReference.d()) {
                            com.facebook.d.i.a_2.c(artReference);
                            artReference = null;
                        }

                        artReference = dataSource.d();
                        // Rebuilt with the flag's current value, so the button reflects the state
                        // at the moment the art arrives, not when the load began.
                        postNotification(buildNotification(stateFlags.contains(2)));
                        updateMetadata();
                    }
                }

                // Failures change nothing, so whatever notification is already posted stays.
                @Override
                public void f(com.facebook.e.c_2<com.facebook.d.i.a_2<com.facebook.imagepipeline.h.c_2>> o) {
                }
            }, i.b());
        }
    }

    /**
     * Draws the placeholder once into a 64dp RGB_565 square and reuses it until it is recycled;
     * the local artSize shadows the field, so the placeholder size is separate from the art size.
     */
    private Bitmap getDefaultArt() {
        if (placeholderArt == null || placeholderArt.isRecycled()) {
            int artSize = MiscUtils.dpToPixels(64);
            placeholderArt = Bitmap.createBitmap(artSize, artSize, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(placeholderArt);
            PlaceholderArtDrawable drawable = new PlaceholderArtDrawable();
            drawable.setBounds(0, 0, placeholderArt.getWidth(), placeholderArt.getHeight());
            drawable.draw(canvas);
        }
        return placeholderArt;
    }

    private void setSessionCallback() {
        // onStateChanged sends transport commands through the controller, so service state changes
        // also pass through these callbacks.
        session.setCallback(new MediaSessionCompat.Callback() {

            @Override
            public void onPause() {
                super.onPause();
                // Acts only when flag 2 was set; the play button is shown unless the service is in
                // auto-play, and leaving the foreground waits 60 seconds.
                if (stateFlags.contains(2)) {
                    stateFlags.remove(2);
                    if (!getMediaService().isAutoPlay()) {
                        postNotification(buildNotification(false));
                    }
                    // After 60000 ms refreshForeground sees flag 2 cleared and leaves the
                    // foreground, unless onPlay, a skip, onStop or onStart cancels it first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshForeground();
                        }
                    }, 60000);
                }
            }

            @Override
            public void onPlay() {
                super.onPlay();
                // Repeated play commands are ignored; otherwise the pending delayed exit is
                // cancelled and refreshForeground enters the foreground with the pause button.
                if (!stateFlags.contains(2)) {
                    stateFlags.add(2);
                    postNotification(buildNotification(true));
                    handler.removeCallbacksAndMessages(null);
                    refreshForeground();
                }
            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
                // Skips only cancel the pending foreground refresh; flag 2 and the notification
                // stay as they are.
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onStop() {
                super.onStop();
                // Stop clears the flag and leaves the foreground state.
                if (stateFlags.contains(2)) {
                    stateFlags.remove(2);
                    handler.removeCallbacksAndMessages(null);
                    refreshForeground();
                }
            }
        });
    }

    private void updateMetadata() {
        if (session != null) {
            // Display title, album artist and author carry artist, while title and display
            // subtitle carry title.
            MediaMetadataCompat meta = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, artist)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, artist)
                .putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, artist)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, title)
                .build();

            Bitmap art = null;
            if (artReference != null && artReference.d()) {
                com.facebook.imagepipeline.h.c_2 img = artReference.a();
                if (img instanceof com.facebook.imagepipeline.h.b_2) {
                    Bitmap bmp = ((com.facebook.imagepipeline.h.b_2) img).d();
                    // The session gets a mutable copy of the bitmap rather than the one held by
                    // artReference, using ARGB_8888 when the source has no config.
                    art = bmp.copy(bmp.getConfig() != null ? bmp.getConfig() : Bitmap.Config.ARGB_8888, true);
                }
            }

            // Without a usable copy the placeholder art is attached instead, so art is always
            // present in the metadata.
            if (art != null && !art.isRecycled()) {
                meta = new MediaMetadataCompat.Builder(meta)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, art)
                    .build();
                session.setMetadata(meta);
            } else {
                meta = new MediaMetadataCompat.Builder(meta)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, getDefaultArt())
                    .build();
                session.setMetadata(meta);
            }
        }
    }

    /**
     * Flag 2 decides: set enters the foreground with a freshly built pause notification, clear
     * leaves it and removes the notification.
     */
    final void refreshForeground() {
        if (stateFlags.contains(2)) {
            enterForeground();
        } else {
            exitForeground();
        }
    }

    private void enterForeground() {
        getMediaService().startForeground(1337, buildNotification(stateFlags.contains(2)));
    }

    private void exitForeground() {
        getMediaService().stopForeground(true);
    }

    @Override
    public void onTrackSwitched(TrackPlayer old, TrackPlayer newTrack) {
        super.onTrackSwitched(old, newTrack);
        updateTrack(newTrack);
    }

    @Override
    public void onStateChanged(PlaybackState.StateTracker stateTracker) {
        super.onStateChanged(stateTracker);

        // Does nothing before onStart or while the session is inactive; each mapped state first
        // updates the session state, then sends the matching transport command.
        if (session != null && session.isActive()) {
            MediaControllerCompat controller = session.getController();

            // 64 maps to paused, 256 to stopped, and 16, 4 and 2 to playing; any other value
            // changes nothing.
            switch (stateTracker.getCurrent()) {
                case 64:
                    updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
                    controller.getTransportControls().pause();
                    break;
                case 256:
                    updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
                    controller.getTransportControls().stop();
                    break;
                case 16:
                    updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
                    controller.getTransportControls().play();
                    break;
                case 4:
                    updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
                    controller.getTransportControls().play();
                    break;
                case 2:
                    updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
                    controller.getTransportControls().play();
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        // The session must exist before updatePlaybackState below, which otherwise would cache the
        // state without sending it.
        session = new MediaSessionCompat(getMediaService().getApplicationContext(), getClass().getName());
        setSessionCallback();
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        session.setPlaybackToLocal(AudioManager.STREAM_MUSIC);
        session.setActive(true);
        // Starts as buffering until onStateChanged reports a mapped state.
        updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING);

        notificationBuilder = new NotificationBuilder(getMediaService().getApplicationContext());
        notificationManager = (NotificationManager) getMediaService().getSystemService(Context.NOTIFICATION_SERVICE);

        artSize = (int) (Math.max(DeviceInfo.getScreenHeight(), DeviceInfo.getScreenWidth()) * 0.8);

        // Clears any delayed refresh left over, since the handler lives as long as the component.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        if (artDataSource != null) {
            artDataSource.h();
            artDataSource = null;
        }
        com.facebook.d.i.a_2.c(artReference);
        artReference = null;
        // Reset so a restart posts a fresh notification instead of copying views into this one.
        notification = null;

        if (session != null) {
            session.setMetadata(null);
            session.release();
        }

        handler.removeCallbacksAndMessages(null);
        // Leaves the foreground directly, whatever flag 2 holds, after the delayed refresh was
        // cancelled above.
        exitForeground();
        super.onStop();
    }
}
