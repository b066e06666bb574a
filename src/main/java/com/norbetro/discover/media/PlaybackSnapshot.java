/*
 * Holds an entry id, its progress in milliseconds and a wall-clock timestamp, with no setters.
 * from copies the id and progress out of a PlaybackData and stamps the current time, while the
 * no-argument constructor leaves all three at zero.
 */
package com.norbetro.discover.media;

public class PlaybackSnapshot {
    private long timestamp;
    private int entryId;
    private int progressMs;

    public PlaybackSnapshot() {

    }

    public PlaybackSnapshot(int entryId, int progressMs, long timestamp) {
        this.entryId = entryId;
        this.progressMs = progressMs;
        this.timestamp = timestamp;
    }

    public static PlaybackSnapshot from(PlaybackData data) {
        return new PlaybackSnapshot(data.getEntryId(), data.getProgressMs(), System.currentTimeMillis());
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getEntryId() {
        return entryId;
    }

    public int getProgressMs() {
        return progressMs;
    }
}
