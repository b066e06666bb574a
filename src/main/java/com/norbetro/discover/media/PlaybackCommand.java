/*
 * Turns an Intent, a media KeyEvent or an action string into one of a fixed set of player actions
 * that can be sent to MediaService. setAction keeps only whitelisted strings, so an unknown action
 * leaves action null and hasAction false. withExtra, send and getIntExtra all go through
 * getIntent; with no Intent they do nothing or return the default.
 */
package com.norbetro.discover.media;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.services.MediaService;

public class PlaybackCommand {
    private String action;
    private Intent intent;
    
    public PlaybackCommand(Intent intent) {
        // The received Intent is kept even when its action is rejected, so getIntent and send
        // still use it while hasAction is false.
        setAction(intent.getAction());
        this.intent = intent;
    }
    
    public PlaybackCommand(KeyEvent keyEvent) {
        // Both the headset hook and the play/pause key map to toggle playback. Any other key code
        // leaves the command without an action.
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                setAction("com.norbetro.discover.musicplayer.action.TOGGLE_PLAYBACK");
                break;

            case KeyEvent.KEYCODE_MEDIA_PLAY:
                setAction("com.norbetro.discover.musicplayer.action.PLAY");
                break;

            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                setAction("com.norbetro.discover.musicplayer.action.PAUSE");
                break;

            case KeyEvent.KEYCODE_MEDIA_STOP:
                setAction("com.norbetro.discover.musicplayer.action.STOP");
                break;

            case KeyEvent.KEYCODE_MEDIA_REWIND:
                setAction("com.norbetro.discover.musicplayer.action.REWIND");
                break;

            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                setAction("com.norbetro.discover.musicplayer.action.PREVIOUS");
                break;

            case KeyEvent.KEYCODE_MEDIA_NEXT:
                setAction("com.norbetro.discover.musicplayer.action.NEXT");
                break;

            default:
                break;
        }
    }

    public PlaybackCommand(String action) {
        setAction(action);
    }

    private void setAction(String action) {
        if (action != null) {
            // Only known player actions are accepted
            switch (action) {
                case "com.norbetro.discover.musicplayer.action.PLAY":
                case "com.norbetro.discover.musicplayer.action.PAUSE":
                case "com.norbetro.discover.musicplayer.action.REWIND":
                case "com.norbetro.discover.musicplayer.action.NEXT":
                case "com.norbetro.discover.musicplayer.action.PREVIOUS":
                case "com.norbetro.discover.musicplayer.action.TOGGLE_PLAYBACK":
                case "com.norbetro.discover.musicplayer.action.STOP":
                case "com.norbetro.discover.musicplayer.action.ABORT":
                case "com.norbetro.discover.musicplayer.action.SEEK":
                case "com.norbetro.discover.musicplayer.action.CLEAR_NOTIFICATION_PAUSE":
                    this.action = action;
                    break;
            }
        }
    }
    
    public PlaybackCommand withExtra(String key, int value) {
        // Extras are added only when an Intent exists, so on a command with no action the value is
        // dropped. The command is returned either way so calls can be chained.
        if (getIntent() != null) {
            getIntent().putExtra(key, value);
        }
        
        return this;
    }

    public void send(Context context) {
        if (getIntent() != null) {
            context.startService(getIntent());
        }
    }

    public boolean hasAction() {
        return this.action != null;
    }

    public int getIntExtra(String key, int defaultValue) {
        return getIntent() != null ? getIntent().getIntExtra(key, defaultValue) : defaultValue;
    }

    public String getAction() {
        return action;
    }
    
    public Intent getIntent() {
        // The Intent is created once, on the first call, only when an action is set, and then
        // reused. Extras added by withExtra therefore stay on the Intent that send later starts.
        if (intent == null && action != null) {
            intent = new Intent(ApplicationController.getAppContext(), MediaService.class);
            intent.setAction(action);
        }
        
        return intent;
    }
}
