/*
 * Follows playback of one playlist entry: its status, previous status and PlaybackData, and sends
 * player commands to MediaService through PlaybackCommand. Status arrives through applyState or
 * complete and progress through updateProgress, each passed to events.a as a TrackEvent.
 * observeStatus and observeProgress build on events with functions that pick StatusChanged or
 * ProgressChanged and map it to the status or the PlaybackData. Once the status passes
 * PlaybackState.isValid, dispatch sends nothing and the playback data stops changing.
 */
package com.norbetro.discover.media;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.content.model.PlaylistEntryData;

import java.util.concurrent.TimeUnit;

public class TrackPlayer {
    private enum TrackEvent {
        ProgressChanged, StatusChanged
    }
    
    private f.i.b_2<TrackEvent> events;
    private PlaylistEntryData entry;
    private PlaybackData playbackData;
    private int status;
    private int previousStatus;

    private long startedAt;
    private int seekMs;
    private int basePlaybackMs;

    public TrackPlayer(PlaylistEntryData entry) {
        // Starts at status 1, as StateTracker does.
        status = 1;
        previousStatus = 1;
        this.entry = entry;
        playbackData = new PlaybackData(entry.songId);
        events = f.i.b_2.g();
        events.a(TrackEvent.StatusChanged);
        startedAt = System.currentTimeMillis();
    }
    
    private void dispatch(PlaybackCommand command) {
        // Commands go out only while the status has bits outside what isValid accepts; for
        // example, status 16 sends and 1024 does not.
        if (!PlaybackState.isValid(getStatus())) {
            command.send(ApplicationController.getInstance().getApplicationContext());
        }
    }
    
    private void sendAction(String action) {
        dispatch(newCommand(action));
    }

    private PlaybackCommand newCommand(String action) {
        return new PlaybackCommand(action);
    }

    public int getEntryId() {
        return entry.songId;
    }

    public void seek(int position) {
        // The seek position and the playback time at the seek become the base for updateProgress.
        // For example, seeking to 60000 ms after 30000 ms played, a later progress of 65000 gives
        // playback time 35000.
        seekMs = position;
        basePlaybackMs = playbackData.getPlaybackMs();

        dispatch(newCommand("com.norbetro.discover.musicplayer.action.SEEK").withExtra("SEEK_POSITION", position));
    }
    
    public void updateProgress(int duration, int progress) {
        // Progress is ignored unless the status is 16, so time in other states is not counted.
        if (getStatus() == 16) {
            // Playback time counts from the last seek position
            int playbackMs = basePlaybackMs + Math.max(progress - seekMs, 0);
            // The sum is taken before update. After markFinished, update changes nothing, so no
            // event follows.
            int totalMs = playbackData.getTotalMs();
            playbackData.update(duration, progress, playbackMs);

            // Only post the event if the time position was actually updated
            if (totalMs != playbackData.getTotalMs()) {
                events.a(TrackEvent.ProgressChanged);
            }
        }
    }
    
    public void applyState(PlaybackState.StateTracker state) {
        // The status is copied without checking the transitions table. When it passes isValid,
        // complete runs, but its own check then fails, so only markFinished takes effect and no
        // second StatusChanged is posted.
        previousStatus = status;
        status = state.getCurrent();
        events.a(TrackEvent.StatusChanged);

        if (PlaybackState.isValid(status)) {
            complete();
        }
    }

    public void setSaved(boolean saved) {
        // Saved sets flag 1 and unsaved sets flag 2, and each clears the other inside
        // PlaybackData.
        playbackData.addFlags(saved ? 1 : 2);
    }

    public String getTitle() {
        return entry.songName;
    }

    public String getArtist() {
        return entry.artistName;
    }

    public String getImageUrl() {
        return entry.imageUrl;
    }
    
    public int getStatus() {
        return status;
    }

    public int getPreviousStatus() {
        return previousStatus;
    }

    public void markShared() {
        playbackData.addFlags(4);
    }

    public int getDurationMs() {
        return (int) getPlaybackData().getDurationTime(TimeUnit.MILLISECONDS);
    }

    public PlaylistEntryData getEntry() {
        return entry;
    }

    public PlaybackData getPlaybackData() {
        return playbackData;
    }

    public f.b_2<PlaybackData> observeProgress() {
        return events.c(new f.c.f_2<TrackEvent, Boolean>() {
            @Override
            public Boolean a(TrackEvent state) {
                return state == TrackEvent.ProgressChanged;
            }
        }).e(new f.c.f_2<TrackEvent, PlaybackData>() {
            @Override
            public PlaybackData a(TrackEvent trackEvent) {
                return playbackData;
            }
        }).b(new f.c.f_2<PlaybackData, Object>() {
            @Override
            public Object a(PlaybackData playbackData) {
                return (int) playbackData.getPlaybackTime(TimeUnit.MILLISECONDS) / 1000;
            }
        }).c(new f.c.f_2<PlaybackData, Boolean>() {
            @Override
            public Boolean a(PlaybackData playbackData) {
                return playbackData.getPlaybackTime(TimeUnit.MILLISECONDS) / 1000 >= 0;
            }
        }).a(f.a.b.a_2.a());
    }
    
    public f.b_2<Integer> observeStatus() {
        return events.c(new f.c.f_2<TrackEvent, Boolean>() {
            @Override
            public Boolean a(TrackEvent state) {
                return state == TrackEvent.StatusChanged;
            }
        }).e(new f.c.f_2<TrackEvent, Integer>() {
            @Override
            public Integer a(TrackEvent trackEvent) {
                return status;
            }
        }).a(f.a.b.a_2.a());
    }
    
    public void play() {
        sendAction("com.norbetro.discover.musicplayer.action.PLAY");
    }

    public void pause() {
        sendAction("com.norbetro.discover.musicplayer.action.PAUSE");
    }

    public void togglePlayback() {
        if (getStatus() == 16) {
            pause();
        } else {
            play();
        }
    }

    public void complete() {
        // Only a track whose status is still outside isValid moves to 1024 and posts StatusChanged
        // followed by events.a(). In every case the playback data is marked finished, so later
        // updates are ignored.
        if (!PlaybackState.isValid(getStatus())) {
            previousStatus = status;
            status = 1024;
            events.a(TrackEvent.StatusChanged);
            events.a();
        }

        playbackData.markFinished();
    }
}
