package com.norbetro.discover.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.norbetro.discover.media.PlaybackCommand;

/**
 * Pauses playback when the audio output becomes noisy, e.g. when headphones are unplugged.
 * AudioFocusComponent registers it while the service runs.
 */
public class NoisyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            new PlaybackCommand("com.norbetro.discover.musicplayer.action.PAUSE").send(context);
        }
    }
}
