/*
 * Reports song playback events to TrackingApi. Access checks and progress reports first get a play
 * key through lookupKey, which serves it from a five-entry LruMap keyed by song id or else
 * requests a new one and stores it. The key then goes into fetchKey or startPlayback. The error
 * and delay reports use no key.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api2.TrackingApi;
import com.norbetro.discover.media.PlaybackData;
import com.norbetro.discover.util.LruMap;

import java.util.Map;

public class PlaybackTracker {
	public LruMap<Integer, String> cache = new LruMap<>(5);
	private TrackingApi playerApi;

	public PlaybackTracker(TrackingApi playerApi) {
		this.playerApi = playerApi;
	}

	private f.b_2<Boolean> trackPlaybackWithMap(final int songId, final PlaybackData playbackData,
	                                            final Map<String, Object> extras) {
		return lookupKey(songId).d(PlaybackTrackFunction.create(this, songId, playbackData, extras));
	}

	final f.b_2 startPlayback(
			int songId,
			PlaybackData playbackData,
			Map<String, Object> extras,
			String playKey) {
		return playerApi
				.trackPlaybackProgress(songId, playKey, playbackData, extras).a()
				.e(ProgressSuccessFunction.getInstance());
	}

	void cacheKey(int songId, String key) {
		// A null key is not stored, so the next lookupKey for that song requests a new key instead
		// of serving null.
		if (key != null) cache.put(songId, key);
	}

	f.b_2 fetchKey(final int songId, final String playKey) {
		return playerApi.trackPlayerStart(songId, playKey).a().e(StartSuccessFunction.getInstance());
	}

	public f.b_2<Boolean> trackPlayback(int songId, PlaybackData playbackData) {
		return trackPlaybackWithMap(songId, playbackData, null);
	}

	public f.b_2<Void> syncLog() {
		return playerApi.reportSongPlayError().a().b(f.h.e_2.e()).a(f.h.e_2.c());
	}

	public f.b_2<String> lookupKey(int songId) {
		// A cached key is returned with no request. Example: once song 7's key has been requested
		// and stored, lookupKey(7) returns it straight from the cache.
		return cache.containsKey(songId) ? f.b_2.b(cache.get(songId)) :
				(playerApi.getPlayerKey()
						.a().e(TrackingKeyFunction.getInstance())
						.b(PlaybackStoreAction.create(this, songId))
				);
	}

	public f.b_2<Boolean> checkAccess(int songId) {
		return lookupKey(songId).d(PlaybackLoadFunction.create(this, songId));
	}

	public f.b_2<Boolean> trackPlaybackWithState(int songId, PlaybackData playbackData) {
		// Unlike trackPlayback, this sends playbackData.getStats() as extras, so playbackData must
		// not be null.
		return trackPlaybackWithMap(songId, playbackData, playbackData.getStats());
	}

	public f.b_2<Void> submitId(long songId) {
		return playerApi.reportSongPlayDelay(songId)
				.a().b(f.h.e_2.e()).a(f.h.e_2.c());
	}

}
