/*
 * Builds reporting requests against two servers. Metric beacons go under beaconBaseUrl, each a
 * GraphiteStatsMetric flattened into query parameters. Playback tracking calls go under
 * playerBaseUrl and carry a song id plus a playerKey string supplied by the caller. getPlayerKey
 * reads a PlayerTrackingKey from the same player server. Every request is paired with the shared
 * executor by newRequest, and nothing here calls anything on the returned holder.
 */
package com.norbetro.discover.api2;

import com.android.a.l;
import com.google.gson.Gson;
import com.norbetro.discover.api.model.GraphiteStatsMetric;
import com.norbetro.discover.api.model.PlayerTrackingKey;
import com.norbetro.discover.api.model.PlayerTrackingStatus;
import com.norbetro.discover.net.request.ApiRequest;
import com.norbetro.discover.net.request.ApiRequestExecutor;
import com.norbetro.discover.net.request.ApiRequestHolder;
import com.norbetro.discover.media.PlaybackData;

import java.util.Map;

/**
 * for tracking user data
 */
public class TrackingApi {
  /**
   * Joined with "/main/beacon", which starts with a slash, so this base is expected without a
   * trailing slash, unlike playerBaseUrl.
   */
  private final String beaconBaseUrl;

  /**
   * Joined with paths such as "player/count" with no separator, so this base needs a trailing
   * slash.
   */
  private final String playerBaseUrl;

  private final ApiRequestExecutor requestQueue;

  private final Gson gson;

  public TrackingApi(String beaconBaseUrl, String playerBaseUrl, ApiRequestExecutor requestQueue,
      Gson gson) {
    this.beaconBaseUrl = beaconBaseUrl;
    this.playerBaseUrl = playerBaseUrl;
    this.requestQueue = requestQueue;
    this.gson = gson;
  }

  private <T> ApiRequestHolder<T> newRequest(ApiRequest<T> request) {
    return new ApiRequestHolder<>(requestQueue, request);
  }

  public ApiRequestHolder<Void> reportSongPlayError() {
    // A counter metric carries a null value; only the metric name identifies the event.
    GraphiteStatsMetric stats = new GraphiteStatsMetric(GraphiteStatsMetric.Type.Counter,
        "discover.android.song_play_error", null);
    ApiRequest<Void> request =
        new ApiRequest<>(0, beaconBaseUrl + "/main/beacon", Void.class, gson);
    request.addQueryParams(stats.getQueryParams());
    request.setPriority(l.a_2.LOW);
    return newRequest(request);
  }

  /**
   * Tells the server that the user has just started playing the given song
   */
  public ApiRequestHolder<PlayerTrackingStatus> trackPlayerStart(int songId, String playerKey) {
    ApiRequest<PlayerTrackingStatus> request =
        new ApiRequest<>(1, playerBaseUrl + "player/count", PlayerTrackingStatus.class,
            gson);
    request.setPriority(l.a_2.LOW);
    request.addQueryParam("song_id", songId);
    request.addQueryParam("key", playerKey);
    request.addQueryParam("client_id", "CLIENT_ID_PLACEHOLDER");
    return newRequest(request);
  }

  /**
   * Tells the playback API about the players progress during playback
   */
  public ApiRequestHolder<PlayerTrackingStatus> trackPlaybackProgress(int songId, String playerKey,
      PlaybackData playbackData, Map<String, Object> eventStats) {
    ApiRequest<PlayerTrackingStatus> request =
        new ApiRequest<>(1, playerBaseUrl + "player/percentage",
            PlayerTrackingStatus.class, gson);
    request.setPriority(l.a_2.LOW);
    request.addQueryParam("song_id", songId);
    request.addQueryParam("key", playerKey);
    request.addQueryParam("client_id", "CLIENT_ID_PLACEHOLDER");
    // The base playback stats are always added, then the optional eventStats; a null map is
    // skipped rather than passed on.
    request.addQueryParams(playbackData.getBaseStats());
    if (eventStats != null) {
      request.addQueryParams(eventStats);
    }
    return newRequest(request);
  }

  public ApiRequestHolder<Void> reportSongPlayDelay(long delayMs) {
    // Timer metric whose value is the delay in milliseconds as text, e.g. 250 becomes "250".
    GraphiteStatsMetric stats = new GraphiteStatsMetric(GraphiteStatsMetric.Type.Timer,
        "discover.android.song_play_delay", Long.toString(delayMs));
    ApiRequest<Void> request =
        new ApiRequest<Void>(0, beaconBaseUrl + "/main/beacon", Void.class, gson);
    request.addQueryParams(stats.getQueryParams());
    request.setPriority(l.a_2.LOW);
    return newRequest(request);
  }

  public ApiRequestHolder<Void> reportAppCrash() {
    GraphiteStatsMetric stats = new GraphiteStatsMetric(GraphiteStatsMetric.Type.Counter,
        "discover.android.app_crash", null);
    ApiRequest<Void> request =
        new ApiRequest<Void>(0, beaconBaseUrl + "/main/beacon", Void.class, gson);
    request.addQueryParams(stats.getQueryParams());
    // The crash report is the only request in this class given IMMEDIATE; all the others use LOW.
    request.setPriority(l.a_2.IMMEDIATE);
    return newRequest(request);
  }

  public ApiRequestHolder<PlayerTrackingKey> getPlayerKey() {
    ApiRequest<PlayerTrackingKey> request =
        new ApiRequest<PlayerTrackingKey>(0, playerBaseUrl + "player/key",
            PlayerTrackingKey.class, gson);
    request.setPriority(l.a_2.LOW);
    request.addQueryParam("client_id", "CLIENT_ID_PLACEHOLDER");
    return newRequest(request);
  }
}
