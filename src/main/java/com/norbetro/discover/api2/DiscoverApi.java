/*
 * Builds typed requests for the content, account and discovery endpoints, each reply decoded by
 * the shared Gson into a model type. Every public method creates an ApiRequest with a method code
 * and a URL built in one of three ways: baseUrl plus a path, discoveryUrl, or userUrl. It adds any
 * query parameters, form parameters, header or JSON body, then passes the request to newRequest,
 * which pairs it with the shared executor. The only state is three final fields set in the
 * constructor, so the class puts no order on calls, and no method here calls anything on the
 * holder it returns.
 */
package com.norbetro.discover.api2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norbetro.discover.api.model.ApiResult;
import com.norbetro.discover.api.model.Artist;
import com.norbetro.discover.api.model.Collection;
import com.norbetro.discover.api.model.DiscoverFeed;
import com.norbetro.discover.api.model.EnvironmentKeys;
import com.norbetro.discover.api.model.Login;
import com.norbetro.discover.api.model.LoginCredential;
import com.norbetro.discover.api.model.LoginKey;
import com.norbetro.discover.api.model.PagedApiResult;
import com.norbetro.discover.api.model.Playlist;
import com.norbetro.discover.api.model.Preroll;
import com.norbetro.discover.api.model.Song;
import com.norbetro.discover.api.model.SyncData;
import com.norbetro.discover.api.model.User;
import com.norbetro.discover.net.request.ApiRequest;
import com.norbetro.discover.net.request.ApiRequestExecutor;
import com.norbetro.discover.net.request.ApiRequestHolder;

import java.util.HashSet;
import java.util.List;

public class DiscoverApi {
  /**
   * Paths are appended to this with no separator, so it must end in a slash: a base of "host/api/"
   * gives "host/api/logout", while "host/api" would give "host/apilogout".
   */
  private final String baseUrl;

  private final ApiRequestExecutor requestQueue;

  private final Gson gson;

  public DiscoverApi(String baseUrl, ApiRequestExecutor requestQueue, Gson gson) {
    this.baseUrl = baseUrl;
    this.requestQueue = requestQueue;
    this.gson = gson;
  }

  /**
   * Every public method returns through here, directly or through searchSongs, so this is the
   * single place where a request is tied to requestQueue.
   */
  private <T> ApiRequestHolder<T> newRequest(ApiRequest<T> request) {
    return new ApiRequestHolder<>(requestQueue, request);
  }

  /**
   * For subPath "feed" this gives baseUrl + "discovery/feed"; every endpoint under discovery/ is
   * built through this one helper.
   */
  private String discoveryUrl(String subPath) {
    return baseUrl + "discovery/" + subPath;
  }

  /**
   * Builds a path scoped to one user from its page object type and type-specific id. If the type
   * were "user" and the id "7", subPath "playlists" yields baseUrl + "user/7/playlists". A null
   * user throws a NullPointerException here, before any request exists.
   */
  private String userUrl(String subPath, User user) {
    return baseUrl + user.getPageObjectType() + "/" + user.getTypeSpecificId(false) + "/" +
           subPath;
  }

  public ApiRequestHolder<ApiResult> logout() {
    return newRequest(new ApiRequest<>(1, baseUrl + "logout", ApiResult.class, gson));
  }

  /**
   * Besides the artist itself, asks for the web_presence field through extra_fields.
   */
  public ApiRequestHolder<Artist> getArtist(int artistId) {
    ApiRequest<Artist> request =
        new ApiRequest<>(0, baseUrl + "artist/" + artistId, Artist.class, gson);
    request.addQueryParam("extra_fields", "web_presence");
    return newRequest(request);
  }

  /**
   * Limits the response fields to url; the Accept-ABR header is sent only when preferLatest is
   * true, and is left out entirely rather than sent as false.
   */
  public ApiRequestHolder<Song> getSong(int id, boolean preferLatest) {
    ApiRequest<Song> request =
        new ApiRequest<>(0, baseUrl + "song/" + id, Song.class, gson);
    request.addQueryParam("fields", "url");
    if (preferLatest) {
      request.addHeader("Accept-ABR", "true");
    }
    return newRequest(request);
  }

  public ApiRequestHolder<Login> login(LoginCredential creds) {
    ApiRequest<Login> request = new ApiRequest<>(1, baseUrl + "login", Login.class, gson);
    // The credentials are serialized with the same Gson that parses the reply, so their JSON field
    // names follow that Gson's naming settings.
    request.setBody(gson.toJson(creds));
    return newRequest(request);
  }

  public ApiRequestHolder<ApiResult> reportLoggedIn(SyncData syncData) {
    ApiRequest<ApiResult> request =
        new ApiRequest<>(1, discoveryUrl("logged_in"), ApiResult.class, gson);
    request.setBody(gson.toJson(syncData));
    return newRequest(request);
  }

  public ApiRequestHolder<PagedApiResult<Playlist>> getPlaylists(User user, int perPage) {
    // The anonymous TypeToken subclass keeps the full generic type PagedApiResult<Playlist>, which
    // a plain class literal would erase, so Gson can decode the Playlist type argument.
    TypeToken<PagedApiResult<Playlist>> type = new TypeToken<PagedApiResult<Playlist>>() {};
    ApiRequest<PagedApiResult<Playlist>> request =
        new ApiRequest<>(0, userUrl("playlists", user), type.getType(), gson);
    request.addQueryParam("per_page", perPage);
    return newRequest(request);
  }

  public ApiRequestHolder<EnvironmentKeys> getEnvironmentKeys(String accountId) {
    ApiRequest<EnvironmentKeys> request =
        new ApiRequest<>(1, baseUrl + "app/config", EnvironmentKeys.class, gson);
    request.addParam("account_id", accountId);
    return newRequest(request);
  }

  public ApiRequestHolder<PagedApiResult<Artist>> searchArtists(String query, int page,
      int perPage) {
    TypeToken<PagedApiResult<Artist>> type = new TypeToken<PagedApiResult<Artist>>() {};
    ApiRequest<PagedApiResult<Artist>> request =
        new ApiRequest<>(0, baseUrl + "artist/search", type.getType(), gson);
    // Results are always limited to artists with playable songs; page is turned into a string here
    // while perPage is passed as an int.
    request.addQueryParam("has_playable_songs", true);
    request.addQueryParam("q", query);
    request.addQueryParam("page", String.valueOf(page));
    request.addQueryParam("per_page", perPage);
    return newRequest(request);
  }

  public ApiRequestHolder<ApiResult> addFavoritePlaylist(String playlistId, User user) {
    ApiRequest<ApiResult> request =
        new ApiRequest<ApiResult>(1, userUrl("favorite_playlists", user), ApiResult.class,
            gson);
    // The body is written by hand rather than through Gson; for playlistId "42" it is
    // {"favorite_playlist":{"playlist_id":"42"}}, with the id always sent as a JSON string.
    request.setBody("{\"favorite_playlist\":{\"playlist_id\":\"" + playlistId + "\"}}");
    return newRequest(request);
  }

  public ApiRequestHolder<DiscoverFeed> getDiscoverFeed(HashSet<String> genres) {
    ApiRequest<DiscoverFeed> request =
        new ApiRequest<>(0, discoveryUrl("feed"), DiscoverFeed.class, gson);
    request.addQueryParam("genres", genres);
    return newRequest(request);
  }

  public ApiRequestHolder<Preroll[]> getSequence(List<String> genres) {
    ApiRequest<Preroll[]> request =
        new ApiRequest<>(0, discoveryUrl("sequence"), Preroll[].class, gson);
    request.addQueryParam("genres", genres);
    return newRequest(request);
  }

  public ApiRequestHolder<PagedApiResult<Preroll>> searchSongs(boolean songIdsOnly,
      Integer... ids) {
    TypeToken<PagedApiResult<Preroll>> type = new TypeToken<PagedApiResult<Preroll>>() {};
    ApiRequest<PagedApiResult<Preroll>> request =
        new ApiRequest<>(0, discoveryUrl("search"), type.getType(), gson);
    // per_page equals the number of ids so every requested song fits on one page: three ids send
    // per_page "3", and a call with no ids sends "0".
    request.addQueryParam("per_page", Integer.toString(ids.length));
    request.addQueryParam("ids", ids);
    if (songIdsOnly) {
      // The fields restriction is added only when songIdsOnly is true.
      request.addQueryParam("fields", "song_id");
    }
    return newRequest(request);
  }

  /**
   * Same request as searchSongs, never adding the fields parameter.
   */
  public ApiRequestHolder<PagedApiResult<Preroll>> searchSongsByIds(Integer... ids) {
    return searchSongs(false, ids);
  }

  public ApiRequestHolder<Login> getUser() {
    return newRequest(new ApiRequest<>(0, baseUrl + "user/get", Login.class, gson));
  }

  public ApiRequestHolder<ApiResult> saveSongId(int songId) {
    ApiRequest<ApiResult> request =
        new ApiRequest<>(1, discoveryUrl("saved_song_ids"), ApiResult.class, gson);
    request.addParam("id", Integer.toString(songId));
    return newRequest(request);
  }

  public ApiRequestHolder<PagedApiResult<Playlist>> getFavoritePlaylists(User user, int perPage) {
    TypeToken<PagedApiResult<Playlist>> type = new TypeToken<PagedApiResult<Playlist>>() {};
    ApiRequest<PagedApiResult<Playlist>> request =
        new ApiRequest<>(0, userUrl("favorite_playlists", user), type.getType(), gson);
    request.addQueryParam("per_page", perPage);
    return newRequest(request);
  }

  public ApiRequestHolder<Playlist> getPlaylist(String playlistId) {
    return newRequest(new ApiRequest<>(0, baseUrl + "playlists/" + playlistId,
        Playlist.class, gson));
  }

  /**
   * Removal uses method code 3 with the id as a parameter, while addFavoritePlaylist sends a JSON
   * body; both use the same favorite_playlists URL.
   */
  public ApiRequestHolder<ApiResult> removeFavoritePlaylist(String playlistId, User user) {
    ApiRequest<ApiResult> request =
        new ApiRequest<>(3, userUrl("favorite_playlists", user), ApiResult.class, gson);
    request.addParam("playlist_id", playlistId);
    return newRequest(request);
  }

  public ApiRequestHolder<String[]> getGenres() {
    return newRequest(new ApiRequest<>(0, discoveryUrl("genres"), String[].class, gson));
  }

  /**
   * Same URL as saveSongId and getSavedSongIds; only the method code (3 here, 1 for saving, 0 for
   * reading) tells the three apart.
   */
  public ApiRequestHolder<ApiResult> unsaveSongId(int songId) {
    ApiRequest<ApiResult> request =
        new ApiRequest<>(3, discoveryUrl("saved_song_ids"), ApiResult.class, gson);
    request.addParam("id", Integer.toString(songId));
    return newRequest(request);
  }

  public ApiRequestHolder<PagedApiResult<Collection>> getFavoriteCollections(User user,
      int perPage) {
    TypeToken<PagedApiResult<Collection>> type = new TypeToken<PagedApiResult<Collection>>() {};
    ApiRequest<PagedApiResult<Collection>> request =
        new ApiRequest<>(0, userUrl("favorite_collections", user), type.getType(), gson);
    request.addQueryParam("per_page", perPage);
    return newRequest(request);
  }

  public ApiRequestHolder<Collection> getCollection(String collectionId) {
    return newRequest(new ApiRequest<>(0, baseUrl + "collections/" + collectionId,
        Collection.class, gson));
  }

  public ApiRequestHolder<ApiResult> addFavoriteCollection(String collectionId, User user) {
    ApiRequest<ApiResult> request =
        new ApiRequest<ApiResult>(1, userUrl("favorite_collections", user),
            ApiResult.class, gson);
    request.setBody("{\"favorite_collection\":{\"collection_id\":\"" + collectionId + "\"}}");
    return newRequest(request);
  }

  public ApiRequestHolder<Integer[]> getSavedSongIds() {
    return newRequest(
        new ApiRequest<>(0, discoveryUrl("saved_song_ids"), Integer[].class, gson));
  }

  public ApiRequestHolder<ApiResult> shareSong(int songId) {
    ApiRequest<ApiResult> request =
        new ApiRequest<>(1, discoveryUrl("song_shared"), ApiResult.class, gson);
    request.addParam("id", Integer.toString(songId));
    return newRequest(request);
  }

  public ApiRequestHolder<ApiResult> removeFavoriteCollection(String collectionId, User user) {
    ApiRequest<ApiResult> request =
        new ApiRequest<>(3, userUrl("favorite_collections", user), ApiResult.class, gson);
    request.addParam("collection_id", collectionId);
    return newRequest(request);
  }

  public ApiRequestHolder<LoginKey> getLoginKey() {
    return newRequest(new ApiRequest<>(0, baseUrl + "user/login_key", LoginKey.class, gson));
  }
}
