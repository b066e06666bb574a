/*
 * Implements BasePlayer on android.media.MediaPlayer, creating one lazily and wiring its callbacks
 * to private handlers that translate events into states. Prepared and seek-complete events set
 * PREPARED, buffering start and end set BUFFERING and PREPARED, completion sets STOPPED, and
 * errors set ERROR with a PlayerException. setDataSource starts an asynchronous prepare.
 * releaseResources frees the player and drops the reference, so the next source gets a fresh one.
 */
package com.norbetro.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

class MediaPlayerImpl extends BasePlayer {

    /**
     * Carries MediaPlayer's what and extra codes into setError.
     */
    public static class PlayerException extends Throwable {
        public final int errorCode;
        public final int extraCode;

        public PlayerException(int errorCode, int extraCode) {
            this.errorCode = errorCode;
            this.extraCode = extraCode;
        }
    }

    @Nullable private MediaPlayer mediaPlayer;
    private int bufferingPercent = 0;

    protected MediaPlayerImpl(@NonNull Context context) {
        super(context);
    }

    private void onPrepared(MediaPlayer mp) {
        setState(PREPARED);
    }

    private void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferingPercent = percent;
    }

    /**
     * Only buffering start and end change state; returning false leaves other info codes
     * unhandled.
     */
    final boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                setState(BUFFERING);
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                setState(PREPARED);
                break;
        }
        return false;
    }

    private void onSeekComplete(MediaPlayer mp) {
        setState(PREPARED);
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion,
     * which would replace ERROR with STOPPED.
     */
    final boolean onError(MediaPlayer mp, int what, int extra) {
        setError(new PlayerException(what, extra));
        return true;
    }

    private void onCompletion(MediaPlayer mp) {
        setState(STOPPED);
    }

    @Override
    public void setDataSource(@NonNull Uri uri) {
        // Reuses the current MediaPlayer or creates one with listeners attached. prepareAsync
        // reports back through onPrepared, and only an IOException is turned into ERROR here.
        MediaPlayer mediaPlayer = obtainMediaPlayer();
        bufferingPercent = 0;
        try {
            mediaPlayer.setDataSource(uri.toString());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            setError(e);
        }
    }

    @Override
    public void applyVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void applySeek(long pos) {
        if (mediaPlayer != null) {
            // Example: seekTo(5000) while playing sends 5000 and sets BUFFERING. onSeekComplete
            // then returns to PREPARED, where the pending seek is already -1, so no second seek
            // follows. The long is cast to int.
            mediaPlayer.seekTo((int) pos);
            setState(BUFFERING);
        }
    }

    @Override
    protected void applyPlayback(boolean playWhenReady) {
        if (mediaPlayer != null) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public void releaseResources() {
        // release frees the native player, so obtainMediaPlayer creates a new one for the next source.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public List<com.norbetro.player.MediaType> getSupportedTypes() {
        // Only MP3 is reported, which also ends the shared user agent when this player builds it
        // first.
        return Collections.singletonList(com.norbetro.player.MediaType.MP3);
    }

    @Override
    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @NonNull
    protected MediaPlayer obtainMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            final MediaPlayer player = mediaPlayer;
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return MediaPlayerImpl.this.onError(mp, what, extra);
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MediaPlayerImpl.this.onCompletion(mp);
                }
            });

            player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    MediaPlayerImpl.this.onSeekComplete(mp);
                }
            });

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    MediaPlayerImpl.this.onPrepared(mp);
                }
            });

            player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    MediaPlayerImpl.this.onBufferingUpdate(mp, percent);
                }
            });

            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return MediaPlayerImpl.this.onInfo(mp, what, extra);
                }
            });
        }
        return mediaPlayer;
    }
}
