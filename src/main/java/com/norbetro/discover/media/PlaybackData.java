/*
 * Records playback figures for one entry: reported position, accumulated playback time and
 * duration in milliseconds, plus a finished flag and bit flags. update feeds in new figures until
 * markFinished is called. getStats turns them into a map, and the object moves between components
 * as a Parcelable whose write and read orders must match.
 */
package com.norbetro.discover.media;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PlaybackData implements Parcelable {
    private int entryId;
    private int progressMs;
    private int playbackMs;
    private int durationMs;

    private boolean finished;
    private int flags;

    public PlaybackData(int entryId) {
        this.entryId = entryId;
    }
    
    /**
     * Fields are read in the same order writeToParcel writes them, entry id last. Changing one
     * side without the other shifts every value.
     */
    private PlaybackData(Parcel parcel) {
        progressMs = parcel.readInt();
        playbackMs = parcel.readInt();
        durationMs = parcel.readInt();
        finished = parcel.readByte() != 0;
        flags = parcel.readInt();
        entryId = parcel.readInt();
    }

    /**
     * Keeps the current value unless the candidate is above zero, so a zero or negative report
     * never replaces a known duration or playback time.
     */
    private int firstPositive(int current, int candidate) {
        if (candidate > 0) {
            return candidate;
        }
        return current;
    }
    
    private long convertMillis(int time, TimeUnit unit) {
        if (unit == TimeUnit.MILLISECONDS) {
            return time;
        } else {
            return unit.convert(time, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Clamps the time into the range 0 to duration before dividing. For example, duration 200000
     * with time 250000 gives 100, and a zero duration returns 0 instead of dividing.
     */
    private float percentOf(int time) {
        int duration = Math.max(0, durationMs);
        int timePos = Math.min(duration, time);
        int playbackPos = Math.max(0, timePos);

        if (playbackPos * duration == 0) {
            return 0;
        } else {
            return playbackPos * 100.0f / duration;
        }
    }
    
    public int getEntryId() {
        return entryId;
    }

    public long getProgress(TimeUnit unit) {
        return convertMillis(progressMs, unit);
    }

    public void addFlags(int flags) {
        // Bits 1 and 2 (saved / unsaved) exclude each other
        if ((flags & 3) > 0) {
            // For example, flags 5 followed by addFlags(2) gives 6: bits 1 and 2 are cleared, bit
            // 4 stays, then 2 is set. The latest of saved or unsaved wins.
            this.flags &= ~3;
        }

        this.flags |= flags;
    }

    public void update(int duration, int progress, int playbackMs) {
        // After markFinished the figures no longer change. Duration and playback time are replaced
        // only by positive values, while progress takes any value, zero included.
        if (!finished) {
            this.durationMs = firstPositive(this.durationMs, duration);
            this.playbackMs = firstPositive(this.playbackMs, playbackMs);
            this.progressMs = progress;
        }
    }

    public int getProgressMs() {
        return progressMs;
    }

    public long getPlaybackTime(TimeUnit unit) {
        return convertMillis(playbackMs, unit);
    }

    public int getPlaybackMs() {
        return playbackMs;
    }

    public long getDurationTime(TimeUnit unit) {
        return convertMillis(durationMs, unit);
    }

    public float getProgressPercent() {
        return percentOf(progressMs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float getPlaybackPercent() {
        return percentOf(playbackMs);
    }

    /**
     * TrackPlayer compares this sum before and after update to tell whether anything changed.
     */
    public int getTotalMs() {
        return progressMs + playbackMs + durationMs;
    }

    public void markFinished() {
        finished = true;
    }

    public Map<String, Object> getStats() {
        Map<String, Object> statMap = getBaseStats();

        if ((flags & 1) > 0) {
            statMap.put("saved", "true");
        } else if ((flags & 2) > 0){
            statMap.put("saved", "false");
        }

        if ((flags & 4) > 0) {
            statMap.put("shared", "true");
        }

        // A position under 20 seconds counts as skipped; for example, progressMs 15000 adds
        // skipped=true. Otherwise the key is absent rather than set to false.
        if (progressMs < 20000L) {
            statMap.put("skipped", "true");
        }

        statMap.put("playback_secs", getPlaybackTime(TimeUnit.SECONDS));
        statMap.put("progress_secs", getProgress(TimeUnit.SECONDS));
        statMap.put("duration_secs", getDurationTime(TimeUnit.SECONDS));

        return statMap;
    }

    public Map<String, Object> getBaseStats() {
        HashMap<String, Object> statMap = new HashMap<>();
        // The percentage uses playback time, not position, and the cast drops the fraction, so
        // 49.9 becomes 49.
        statMap.put("progress", (int) getPlaybackPercent());
        return statMap;
    }
    
    @SuppressWarnings("unused")
    public static final Creator<PlaybackData> CREATOR = new Creator<PlaybackData>() {
        @Override
        public PlaybackData createFromParcel(Parcel parcel) {
            return new PlaybackData(parcel);
        }
    
        @Override
        public PlaybackData[] newArray(int size) {
            return new PlaybackData[size];
        }
    };
    
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(progressMs);
        parcel.writeInt(playbackMs);
        parcel.writeInt(durationMs);
        parcel.writeByte((byte) (finished ? 1 : 0));
        parcel.writeInt(flags);
        parcel.writeInt(entryId);
    }
}
