package com.norbetro.discover.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.norbetro.discover.media.PlaybackCommand;

/**
 * Turns media-button presses (headset, Bluetooth, lock screen) into player commands for
 * MediaService. Keys PlaybackCommand does not know send nothing.
 */
public class RemoteControlReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // One command per press: the key going down.
            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                new PlaybackCommand(event).send(context);
            }
        }
    }
}
