/*
 * Manages audio focus for the media service. onStart requests focus and registers a receiver for
 * the becoming-noisy broadcast, focus callbacks pause, duck or restore playback through
 * applyFocusState, and onStop abandons focus and unregisters the receiver. resumeOnGain links a
 * transient loss to the next gain, so only an item that was at status 16 when focus was briefly
 * lost is resumed.
 */
package com.norbetro.discover.media.playback;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.norbetro.discover.media.PlaybackState;
import com.norbetro.discover.receiver.NoisyReceiver;

public class AudioFocusComponent extends PlaybackComponent implements AudioManager.OnAudioFocusChangeListener {

    private AudioManager audioManager;
    private boolean resumeOnGain = false;
    NoisyReceiver noisyReceiver;

    // 1: focus regained, 2: pause, 3: duck volume
    private void applyFocusState(int focus) {
        // Values other than 1, 2 and 3 do nothing.
        switch (focus) {
            case 1:
                getMediaService().setVolume(1f);
                if (resumeOnGain) {
                    getMediaService().resume();
                }
                // Cleared after each gain, so only the first gain following a transient loss can
                // resume.
                resumeOnGain = false;
                break;
            case 2:
                getMediaService().pause();
                break;
            case 3:
                getMediaService().setVolume(0.1f);
                break;
        }
    }

    @Override
    public void onStateChanged(PlaybackState.StateTracker stateTracker) {
        super.onStateChanged(stateTracker);
        // Each time the state becomes 16, focus is requested again and the result is ignored.
        if (stateTracker.isCurrent(16)) {
            requestFocus();
        }
    }

    @Override
    public void onStart() {
        // audioManager must be set before requestFocus below, which calls it.
        audioManager = (AudioManager) getMediaService().getSystemService(Context.AUDIO_SERVICE);

        noisyReceiver = new NoisyReceiver();
        IntentFilter noisyReceiverFilter = new IntentFilter();
        noisyReceiverFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        getMediaService().registerReceiver(noisyReceiver, noisyReceiverFilter);

        // A denied request pauses the service at once; a granted one restores full volume, and
        // resumeOnGain is still false here, so nothing resumes.
        applyFocusState(requestFocus() ? 1 : 2);
    }

    @Override
    public void onStop() {
        abandonFocus();
        if (noisyReceiver != null && getMediaService() != null) {
            getMediaService().unregisterReceiver(noisyReceiver);
        }
        audioManager = null;
    }

    public boolean requestFocus() {
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result;
    }

    public boolean abandonFocus() {
        int result = audioManager.abandonAudioFocus(this);
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                applyFocusState(1);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Records whether the current item was at status 16 before pausing, so the
                // matching AUDIOFOCUS_GAIN resumes it.
                resumeOnGain = getMediaService().getCurrentItem() != null &&
                    getMediaService().getCurrentItem().getStatus() == 16;
                applyFocusState(2);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                resumeOnGain = false;
                applyFocusState(2);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducking only lowers the volume to 0.1, so no resume is needed; the next gain
                // restores volume 1.
                resumeOnGain = false;
                applyFocusState(3);
                break;
        }
    }
}
