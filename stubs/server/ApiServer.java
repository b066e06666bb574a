// Stand-in for the app's REST server (api2/DiscoverApi, api2/TrackingApi, net/**): serves the
// endpoints the app calls from stubs/server/data.json, on 127.0.0.1 only. Run by stubs/server/start.

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.cryptonode.jncryptor.AES256JNCryptor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

/**
 * Serves the app's REST endpoints, a few HTML pages, images and audio from one process. Everything
 * lives in static fields: load fills the item maps from the data file, and requests then build up
 * tokens, saved lists, counters and the log. Each request goes handle, then parse, then route (or
 * admin), then record. All of that runs under the class lock, so the four pool threads never touch
 * the maps at the same time. Only the slow-path delay and the writing of the answer happen outside
 * the lock.
 */
public class ApiServer {

  /** Answered as {"success":false,"error":{...}} with the given status. */
  static class HttpError extends RuntimeException {
    /**
     * handle uses this as the HTTP status of the answer and also as error.statusCode in its body;
     * type becomes error.type.
     */
    final int status;
    final String type;

    HttpError(int status, String type, String message) {
      super(message);
      this.status = status;
      this.type = type;
    }
  }

  static class Req {
    String method;
    String path;
    List<String> seg;
    Map<String, String> params = new LinkedHashMap<>();
    JsonElement body;
    Headers headers;
    String base;

    /**
     * Gives null when the parameter was sent in neither the query nor a form body.
     */
    String param(String name) {
      return params.get(name);
    }

    String header(String name) {
      // Gives null when the header is absent. The JDK's Headers matches names without regard to
      // case.
      return headers.getFirst(name);
    }
  }

  /**
   * A route fills this in. The defaults are a 200 JSON answer with an empty body, and handle sends
   * an empty body as no body at all.
   */
  static class Res {
    int status = 200;
    String type = "application/json; charset=utf-8";
    byte[] body = new byte[0];
    /**
     * handle sets these after Content-Type and Cache-Control, so an entry here with either name
     * takes precedence.
     */
    Map<String, String> headers = new LinkedHashMap<>();
  }

  /**
   * expiresAt is in epoch milliseconds. _admin/expire_tokens sets it to 0, so bearer then refuses
   * the token with a 401.
   */
  record Token(int account, long expiresAt) {}

  /**
   * serializeNulls keeps an explicit JsonNull, such as the feed's filtered-out
   * featured_collection, as "null" in the output instead of dropping the key. disableHtmlEscaping
   * leaves characters such as '=' and '<' literal in URLs and text.
   */
  static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

  /**
   * The parsed data file. load and reset read it, and some handlers (genres, feed, config,
   * collection_owner, users) read their sections straight from it.
   */
  static JsonObject data;
  /**
   * token_lifetime_seconds times 1000, added to the current time for each access token issued.
   */
  static long tokenLifetimeMs;
  /** Set by POST /_admin/down?on=true: the server then behaves as stopped (see handle). */
  static volatile boolean down;
  /**
   * Several account ids can map to the same person object. login depends on that identity when it
   * checks that a chosen account belongs to the person who signed in.
   */
  static final Map<Integer, JsonObject> persons = new HashMap<>();   // account id -> person
  /**
   * These maps keep insertion order, so artist search, sequence and the user playlists list items
   * in data-file order.
   */
  static final Map<Integer, JsonObject> accounts = new LinkedHashMap<>();
  static final Map<Integer, JsonObject> artists = new LinkedHashMap<>();
  static final Map<Integer, JsonObject> songs = new LinkedHashMap<>();
  static final Map<Integer, JsonObject> playlists = new LinkedHashMap<>();
  static final Map<Integer, JsonObject> collections = new LinkedHashMap<>();

  /**
   * Access tokens ("at-...") carry an expiry. Refresh tokens ("rt-...") and login keys ("lk-...")
   * map to an account and stay until logout, expire_tokens?refresh=true or reset removes them.
   * Player keys ("pk-...") only need to exist.
   */
  static final Map<String, Token> accessTokens = new HashMap<>();
  static final Map<String, Integer> refreshTokens = new HashMap<>();
  static final Map<String, Integer> loginKeys = new HashMap<>();
  static final Set<String> playerKeys = new LinkedHashSet<>();
  /**
   * Per-account sets in the order items were added. They are filled from the data file's "saved"
   * section and by requests, and created empty on first use.
   */
  static final Map<Integer, Set<Integer>> savedSongs = new HashMap<>();
  static final Map<Integer, Set<Integer>> favoritePlaylists = new HashMap<>();
  static final Map<Integer, Set<Integer>> favoriteCollections = new HashMap<>();
  /**
   * Song id to the number of counted plays, or of shares in the next map. These are only written,
   * never read back by any route.
   */
  static final Map<Integer, Integer> plays = new HashMap<>();
  static final Map<Integer, Integer> shares = new HashMap<>();
  /**
   * Every non-admin request in arrival order, as GET /_admin/log returns it. seq is the entry's
   * position counting from 1.
   */
  static final JsonArray log = new JsonArray();
  /**
   * Keyed by the normalised path (for example "/discovery/feed"). A status of 0 only delays the
   * answer; any other value makes route fail with that status.
   */
  static final Map<String, int[]> slowPaths = new HashMap<>();  // path -> {status or 0, delay ms}

  public static void main(String[] args) throws IOException {
    try (Reader reader = Files.newBufferedReader(Paths.get(args[0]), StandardCharsets.UTF_8)) {
      data = new JsonParser().parse(reader).getAsJsonObject();
    }
    int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
    load();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", ApiServer::handle);
    // The pool has four threads, but handle serialises all state access on the class lock.
    server.setExecutor(Executors.newFixedThreadPool(4));
    server.start();
    System.out.println("ApiServer listening on http://127.0.0.1:" + port + "/");
  }

  /**
   * Fills the maps from data. It runs once at start and again after reset has cleared them. Item
   * ids are the map keys, so a later entry with the same id replaces an earlier one.
   */
  static void load() {
    tokenLifetimeMs = data.getAsJsonObject("settings").get("token_lifetime_seconds").getAsLong() * 1000;
    // Each person lists one or more accounts, and each account id is mapped both to its account
    // object and back to its person.
    for (JsonElement p : data.getAsJsonArray("users")) {
      for (JsonElement a : p.getAsJsonObject().getAsJsonArray("accounts")) {
        int id = a.getAsJsonObject().get("id").getAsInt();
        accounts.put(id, a.getAsJsonObject());
        persons.put(id, p.getAsJsonObject());
      }
    }
    for (JsonElement a : data.getAsJsonArray("artists")) {
      artists.put(a.getAsJsonObject().get("id").getAsInt(), a.getAsJsonObject());
    }
    for (JsonElement s : data.getAsJsonArray("songs")) {
      songs.put(s.getAsJsonObject().get("id").getAsInt(), s.getAsJsonObject());
    }
    for (JsonElement p : data.getAsJsonArray("playlists")) {
      playlists.put(p.getAsJsonObject().get("id").getAsInt(), p.getAsJsonObject());
    }
    // Every artist gets an "uploaded songs" playlist of its own songs, id 1000 + artist id.
    for (JsonObject a : artists.values()) {
      // For example, artist 7 gets playlist 1007, named "<name> Uploads", holding the ids of
      // artist 7's songs in songs-map order. A playlist from the file with id 1007 is replaced.
      int artistId = a.get("id").getAsInt();
      JsonObject p = new JsonObject();
      p.addProperty("id", 1000 + artistId);
      p.addProperty("name", a.get("name").getAsString() + " Uploads");
      p.addProperty("description", "Songs uploaded by " + a.get("name").getAsString() + ".");
      // The uploads playlists carry owner_artist instead of owner_account; playlistJson and
      // userLists both branch on which key is present.
      p.addProperty("owner_artist", artistId);
      JsonArray ids = new JsonArray();
      songs.values().stream().filter(s -> s.get("artist_id").getAsInt() == artistId)
          .forEach(s -> ids.add(s.get("id")));
      p.add("song_ids", ids);
      playlists.put(1000 + artistId, p);
    }
    for (JsonElement c : data.getAsJsonArray("collections")) {
      collections.put(c.getAsJsonObject().get("id").getAsInt(), c.getAsJsonObject());
    }
    // Keys are account ids written as strings. Every entry must hold all three arrays, because
    // ints reads each one.
    for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("saved").entrySet()) {
      int account = Integer.parseInt(e.getKey());
      JsonObject saved = e.getValue().getAsJsonObject();
      savedSongs.put(account, ints(saved.getAsJsonArray("songs")));
      favoritePlaylists.put(account, ints(saved.getAsJsonArray("playlists")));
      favoriteCollections.put(account, ints(saved.getAsJsonArray("collections")));
    }
  }

  /**
   * Answers one exchange. The item and token state is only touched inside the synchronized block,
   * and the body is rewritten and sent outside it.
   */
  static void handle(HttpExchange exchange) throws IOException {
    // Paths under /_admin/ are still answered while the server is down, which is what lets
    // _admin/down?on=false switch it back.
    if (down && !exchange.getRequestURI().getRawPath().startsWith("/_admin/")) {
      // As a stopped server: the connection is closed with no answer, and nothing is recorded.
      exchange.close();
      return;
    }
    Req req = new Req();
    Res res;
    int[] slow;
    // Parsing, routing, logging and the slow-path lookup share one lock, so the maps and the log
    // never see two requests at once. The sleep comes after the lock is released, so one slow path
    // does not hold up other requests.
    synchronized (ApiServer.class) {
      try {
        parse(exchange, req);
        res = route(req);
      } catch (HttpError e) {
        res = json(error(e.status, e.type, e.getMessage()));
        res.status = e.status;
        if (e.status == 401) {
          res.headers.put("WWW-Authenticate", "Bearer");
        }
      } catch (RuntimeException e) {
        e.printStackTrace();
        res = json(error(400, "bad_request", String.valueOf(e)));
        res.status = 400;
      }
      // req.path is still null only when parse failed before setting it, so such a request goes
      // unlogged; /_admin/ requests are never logged.
      if (req.path != null && !req.path.startsWith("/_admin/")) {
        record(req, res.status);
      }
      slow = slowPaths.get(req.path);
    }
    // The delay also applies when route threw the configured failing status, so a client sees the
    // failure only after delay_ms.
    if (slow != null) {
      try {
        Thread.sleep(slow[1]);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    if (!res.type.startsWith("image/") && !res.type.startsWith("audio/")) {
      // URLs in the data and pages are written as "{base}..." and point back at this server.
      res.body = new String(res.body, StandardCharsets.UTF_8).replace("{base}", req.base)
          .getBytes(StandardCharsets.UTF_8);
    }
    Headers out = exchange.getResponseHeaders();
    out.set("Content-Type", res.type);
    out.set("Cache-Control", "no-store");
    res.headers.forEach(out::set);
    // For HEAD, and for an empty body, a length of -1 tells the JDK server to send no body.
    boolean noBody = exchange.getRequestMethod().equals("HEAD") || res.body.length == 0;
    exchange.sendResponseHeaders(res.status, noBody ? -1 : res.body.length);
    if (!noBody) {
      try (OutputStream os = exchange.getResponseBody()) {
        os.write(res.body);
      }
    }
    exchange.close();
  }

  /**
   * Fills req from the exchange. It reads the whole request body, so it must run before anything
   * else touches the exchange's input.
   */
  static void parse(HttpExchange exchange, Req req) throws IOException {
    req.method = exchange.getRequestMethod();
    req.headers = exchange.getRequestHeaders();
    String host = req.header("Host");
    req.base = "http://" + (host != null ? host : "localhost") + "/";
    // Empty segments are dropped, so "//discovery/saved_song_ids" is "/discovery/saved_song_ids"
    // (the JDK reads a target starting with "//" as an authority and a path).
    URI uri = exchange.getRequestURI();
    // Example: the target "//discovery/saved_song_ids" has no scheme, authority "discovery" and
    // path "/saved_song_ids". The authority and path are joined as "discovery//saved_song_ids",
    // and the empty segment is dropped below.
    String rawPath = uri.getScheme() == null && uri.getRawAuthority() != null
        ? uri.getRawAuthority() + "/" + uri.getRawPath() : uri.getRawPath();
    req.seg = new ArrayList<>();
    for (String s : rawPath.split("/")) {
      if (!s.isEmpty()) {
        // Each segment is decoded after the split, so an encoded "%2F" stays inside its segment.
        // URLDecoder also turns '+' into a space.
        req.seg.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
      }
    }
    req.path = "/" + String.join("/", req.seg);
    // The query is read first, so a form body that repeats a key overwrites the query's value.
    parseForm(uri.getRawQuery(), req.params);
    byte[] body = exchange.getRequestBody().readAllBytes();
    String type = req.header("Content-Type");
    // Any non-empty body that is not JSON, whatever its type, is parsed as form pairs. A JSON body
    // is kept whole and adds nothing to params.
    if (body.length > 0) {
      String text = new String(body, StandardCharsets.UTF_8);
      if (type != null && type.startsWith("application/json")) {
        req.body = new JsonParser().parse(text);
      } else {
        parseForm(text, req.params);
      }
    }
  }

  /**
   * Example: "a=1&b&a=2" gives a="2" and b="". A pair without '=' gets an empty value, and a later
   * duplicate key overwrites an earlier one. null or an empty string adds nothing.
   */
  static void parseForm(String raw, Map<String, String> into) {
    if (raw == null || raw.isEmpty()) {
      return;
    }
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      String key = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
          URLDecoder.decode(value, StandardCharsets.UTF_8));
    }
  }

  /**
   * Adds one log entry. The stored body is the request's own JsonElement, not a copy. Only the
   * four named headers are kept, and status is the final HTTP status sent.
   */
  static void record(Req req, int status) {
    JsonObject entry = new JsonObject();
    entry.addProperty("seq", log.size() + 1);
    entry.addProperty("method", req.method);
    entry.addProperty("path", req.path);
    entry.add("params", GSON.toJsonTree(req.params));
    if (req.body != null) {
      entry.add("body", req.body);
    }
    JsonObject headers = new JsonObject();
    for (String name : new String[] {"Authorization", "User-Agent", "APP_UNIQUE_ID", "Accept-ABR"}) {
      if (req.header(name) != null) {
        headers.addProperty(name, req.header(name));
      }
    }
    entry.add("headers", headers);
    entry.addProperty("status", status);
    log.add(entry);
  }

  // ---------------------------------------------------------------------------------- routing

  static Res route(Req req) {
    List<String> s = req.seg;
    String m = req.method;
    int n = s.size();
    // The root path "/" has no segments, so first is "" and only the final 404 can match it.
    String first = n > 0 ? s.get(0) : "";

    // Admin paths are checked before slow paths and before any token check, so they work whatever
    // tokens or failures are in place.
    if (first.equals("_admin")) {
      return admin(req);
    }
    // A failing slow path throws before any route is matched, so even an unknown path answers with
    // the configured status instead of 404.
    if (slowPaths.containsKey(req.path) && slowPaths.get(req.path)[0] > 0) {
      throw new HttpError(slowPaths.get(req.path)[0], "unavailable", "Failing " + req.path);
    }
    // login and refresh_login are matched before bearer runs, so a stale access token sent with
    // them does not cause a 401. login needs a JSON object body; without one the call fails and
    // handle answers 400.
    if (path(req, "login") && m.equals("POST")) {
      return json(login(req.body.getAsJsonObject()));
    }
    // Accepted with any method.
    if (path(req, "refresh_login")) {
      return json(refreshLogin(req));
    }
    // A request that carries a bearer token must carry a valid one, whatever the endpoint.
    Integer account = bearer(req);

    // Removes only the access token sent with this request, plus every refresh token of the
    // account. Other access tokens of the same account keep working until they expire.
    if (path(req, "logout") && m.equals("POST")) {
      int user = need(account);
      accessTokens.remove(req.header("Authorization").substring("Bearer ".length()));
      refreshTokens.values().removeIf(a -> a == user);
      return ok();
    }
    // The same user shape that login returns, with an empty users list and no tokens.
    if (path(req, "user", "get") && m.equals("GET")) {
      JsonObject login = success();
      login.add("user", userJson(need(account)));
      login.add("users", new JsonArray());
      return json(login);
    }
    // The key stays valid until reset, and page accepts it any number of times.
    if (path(req, "user", "login_key") && m.equals("GET")) {
      String key = "lk-" + UUID.randomUUID();
      loginKeys.put(key, need(account));
      JsonObject result = new JsonObject();
      result.addProperty("login_key", key);
      return json(result);
    }
    // The account_id form parameter is compared with the config's account_id; no bearer token is
    // needed.
    if (path(req, "app", "config") && m.equals("POST")) {
      return json(appConfig(req.param("account_id")));
    }
    // Every two-segment discovery path goes to discovery, which answers 404 itself for an unknown
    // name.
    if (first.equals("discovery") && n == 2) {
      return discovery(req, s.get(1), account);
    }
    // A non-numeric id gives 404 through intOr404. The optional fields parameter trims the song
    // object, for example fields=id,url.
    if (path(req, "song", null) && m.equals("GET")) {
      JsonObject song = songOr404(intOr404(s.get(1)));
      return json(fields(songJson(song), req.param("fields")));
    }
    // Case-insensitive substring search on the name, where a missing q matches every artist.
    // has_playable_songs=true keeps only artists with at least one song. The result is paged.
    if (path(req, "artist", "search") && m.equals("GET")) {
      String q = req.param("q") == null ? "" : req.param("q").toLowerCase();
      boolean playable = "true".equals(req.param("has_playable_songs"));
      List<JsonElement> found = new ArrayList<>();
      for (JsonObject a : artists.values()) {
        int id = a.get("id").getAsInt();
        boolean hasSongs = songs.values().stream().anyMatch(x -> x.get("artist_id").getAsInt() == id);
        if (a.get("name").getAsString().toLowerCase().contains(q) && (!playable || hasSongs)) {
          found.add(artistJson(id, false));
        }
      }
      return json(paged(found, req));
    }
    if (path(req, "artist", null) && m.equals("GET")) {
      int id = intOr404(s.get(1));
      if (!artists.containsKey(id)) {
        throw new HttpError(404, "not_found", "No artist " + id);
      }
      // web_presence is added only when extra_fields is exactly "web_presence".
      return json(artistJson(id, "web_presence".equals(req.param("extra_fields"))));
    }
    // Accepts "12" or "playlist_12" as the id, and wraps the result under "playlist". Collections
    // below work the same way with "collection_12".
    if (path(req, "playlists", null) && m.equals("GET")) {
      JsonObject wrapped = new JsonObject();
      wrapped.add("playlist", playlistJson(playlistOr404(s.get(1))));
      return json(wrapped);
    }
    if (path(req, "collections", null) && m.equals("GET")) {
      JsonObject wrapped = new JsonObject();
      wrapped.add("collection", collectionJson(collectionOr404(s.get(1))));
      return json(wrapped);
    }
    if (first.equals("player") && n == 2) {
      return player(req, s.get(1));
    }
    if (path(req, "main", "beacon") && m.equals("GET")) {
      return ok();
    }
    // Matches "stream/5.mp3" or "stream/5". For HEAD, handle sends the headers, including
    // X-Duration-Ms from the song's duration_ms, without the body.
    if (path(req, "stream", null) && (m.equals("GET") || m.equals("HEAD"))) {
      JsonObject song = songOr404(intOr404(s.get(1).replaceFirst("\\.mp3$", "")));
      Res res = new Res();
      res.type = "audio/mpeg";
      res.headers.put("X-Duration-Ms", song.get("duration_ms").getAsString());
      res.body = ("stand-in audio for song " + song.get("id").getAsInt() + "\n")
          .getBytes(StandardCharsets.UTF_8);
      return res;
    }
    if (path(req, "img", null) && m.equals("GET")) {
      Res res = new Res();
      res.type = "image/png";
      // The suffix is stripped before the colour is derived, so "artist_3.png" and
      // "artist_3_thumb.png" give the same image.
      res.body = placeholderPng(s.get(1).replaceFirst("(_thumb)?\\.png$", ""));
      return res;
    }
    if (path(req, "artist_page") && m.equals("GET")) {
      // ApplicationController.discoveryUrlFor(artistId): the artist's own page.
      return page(req, "artist", req.param("artist_id"));
    }
    // discover/{kind}/{id}. page answers 404 for any kind other than artist, playlist or
    // collection.
    if (first.equals("discover") && n == 3 && m.equals("GET")) {
      return page(req, s.get(1), s.get(2));
    }
    // The title is the capitalised segment: "terms" becomes "Terms".
    if (n == 1 && m.equals("GET") && Arrays.asList("terms", "privacy", "signup").contains(first)) {
      return html(req, first.substring(0, 1).toUpperCase() + first.substring(1),
          "<p>Stand-in " + first + " page.</p>");
    }
    // {type}/{typeId}/{list}, for example "artist/4/favorite_playlists". Routes are tried in
    // order, so GET "discover/x/playlists" is handled by the discover route first. need turns a
    // request without a token into a 401 before userLists looks up the owner.
    if (n == 3 && Arrays.asList("playlists", "favorite_playlists", "favorite_collections")
        .contains(s.get(2))) {
      return userLists(req, s.get(0), s.get(1), s.get(2), need(account));
    }
    // Reached when no earlier check returned.
    throw new HttpError(404, "not_found", "No route for " + m + " " + req.path);
  }

  /** True when the path has these segments; a null matches any one segment. */
  static boolean path(Req req, String... parts) {
    // Example: path(req, "song", null) matches /song/5 but not /song or /song/5/x, because the
    // segment counts must be equal.
    if (req.seg.size() != parts.length) {
      return false;
    }
    for (int i = 0; i < parts.length; i++) {
      if (parts[i] != null && !parts[i].equals(req.seg.get(i))) {
        return false;
      }
    }
    return true;
  }

  // ------------------------------------------------------------------------------------- auth

  /** The account of a valid bearer token, null without one; 401 for a wrong or expired one. */
  static Integer bearer(Req req) {
    // Only the exact prefix "Bearer " counts. Any other value, such as a "Refresh ..." header, is
    // treated as no token, not as a wrong one.
    String auth = req.header("Authorization");
    if (auth == null || !auth.startsWith("Bearer ")) {
      return null;
    }
    Token token = accessTokens.get(auth.substring("Bearer ".length()));
    // A token is expired once its expiry is at or before now. Tokens expired by expire_tokens have
    // expiry 0, so they always fail here.
    if (token == null || token.expiresAt() <= System.currentTimeMillis()) {
      throw new HttpError(401, "unauthorized", "Access token is invalid or expired");
    }
    return token.account();
  }

  /**
   * Turns "no token" into a 401 for endpoints that need an account.
   */
  static int need(Integer account) {
    if (account == null) {
      throw new HttpError(401, "unauthorized", "Sign-in required");
    }
    return account;
  }

  /**
   * Credentials are read from body.user. The name may come from login, username or email. The
   * Google token may be a string or an object with id_token or token.
   */
  static JsonObject login(JsonObject body) {
    JsonObject cred = body.has("user") ? body.getAsJsonObject("user") : new JsonObject();
    String name = str(cred, "login", "username", "email");
    String password = str(cred, "password");
    String google = cred.has("google_token") && cred.get("google_token").isJsonObject()
        ? str(cred.getAsJsonObject("google_token"), "id_token", "token")
        : str(cred, "google_token");
    String facebook = str(cred, "facebook_token", "token", "access_token");
    JsonObject person = null;
    for (JsonElement e : data.getAsJsonArray("users")) {
      JsonObject p = e.getAsJsonObject();
      // A password, when present, decides the method: the name must equal the person's login or
      // email ignoring case, and the password must match exactly. Otherwise the Google token is
      // tried, then the Facebook token. Every person is compared, and the last match found is
      // kept.
      boolean match = password != null
          ? name != null && (name.equalsIgnoreCase(p.get("login").getAsString())
              || name.equalsIgnoreCase(p.get("email").getAsString()))
              && password.equals(p.get("password").getAsString())
          : google != null ? google.equals(p.get("google_token").getAsString())
          : facebook != null && facebook.equals(p.get("facebook_token").getAsString());
      if (match) {
        person = p;
      }
    }
    // A failed login answers HTTP 200 with success false and statusCode 401 in the body; no
    // HttpError is thrown.
    if (person == null) {
      JsonObject result = error(401, "invalid_credentials", "Invalid login or password");
      result.add("users", new JsonArray());
      return result;
    }
    JsonArray own = person.getAsJsonArray("accounts");
    // An explicit user.id picks the account, and a JSON null counts as absent. A person with
    // exactly one account gets that account without naming it.
    Integer chosen = cred.has("id") && !cred.get("id").isJsonNull() ? cred.get("id").getAsInt() : null;
    if (chosen == null && own.size() == 1) {
      chosen = own.get(0).getAsJsonObject().get("id").getAsInt();
    }
    JsonObject result = success();
    JsonArray users = new JsonArray();
    if (chosen == null) {
      // Several accounts: the app lists them and logs in again with the chosen id.
      for (JsonElement a : own) {
        users.add(userJson(a.getAsJsonObject().get("id").getAsInt()));
      }
    } else {
      // persons holds the same objects as data's users array, so this identity test fails when the
      // id belongs to another person or to no account at all (null). The answer is again HTTP 200,
      // with 403 in the body.
      if (persons.get(chosen) != person) {
        JsonObject failed = error(403, "invalid_account", "Account " + chosen + " is not yours");
        failed.add("users", users);
        return failed;
      }
      JsonObject user = userJson(chosen);
      // Every login adds a new refresh token; earlier ones stay valid.
      String refresh = "rt-" + UUID.randomUUID();
      refreshTokens.put(refresh, chosen);
      issueAccess(user, chosen);
      user.addProperty("refresh_token", refresh);
      result.add("user", user);
    }
    result.add("users", users);
    return result;
  }

  /**
   * Example: with a 3600-second lifetime, the expiry is now plus 3,600,000 ms, written as an
   * ISO-8601 UTC instant.
   */
  static void issueAccess(JsonObject user, int account) {
    String access = "at-" + UUID.randomUUID();
    long expiresAt = System.currentTimeMillis() + tokenLifetimeMs;
    accessTokens.put(access, new Token(account, expiresAt));
    user.addProperty("access_token", access);
    user.addProperty("access_token_expiry", Instant.ofEpochMilli(expiresAt).toString());
  }

  static JsonObject refreshLogin(Req req) {
    String auth = req.header("Authorization");
    // Expects "Refresh <token>"; 8 is the length of "Refresh ". Accepted with any method.
    String refresh = auth != null && auth.startsWith("Refresh ") ? auth.substring(8) : null;
    Integer account = refresh == null ? null : refreshTokens.get(refresh);
    // Unlike a failed login, this is a real HTTP 401, so handle also adds WWW-Authenticate.
    if (account == null) {
      throw new HttpError(401, "invalid_refresh_token", "Refresh token is invalid");
    }
    // The app keeps its refresh token and takes only the new access token and expiry.
    JsonObject user = userJson(account);
    issueAccess(user, account);
    user.addProperty("refresh_token", refresh);
    JsonObject result = success();
    result.add("user", user);
    result.add("users", new JsonArray());
    return result;
  }

  static Res admin(Req req) {
    if (path(req, "_admin", "log") && req.method.equals("GET")) {
      // Returns the whole log array. Admin calls never appear in it.
      return json(log);
    }
    if (path(req, "_admin", "expire_tokens") && req.method.equals("POST")) {
      // The count includes tokens that had already expired. Tokens are kept with expiry 0, so
      // bearer answers 401 for them instead of treating them as absent.
      int count = accessTokens.size();
      accessTokens.replaceAll((k, t) -> new Token(t.account(), 0));
      // With refresh=true the refresh tokens are dropped too, so refresh_login fails and only a
      // new login helps.
      if ("true".equals(req.param("refresh"))) {
        refreshTokens.clear();
      }
      JsonObject result = success();
      result.addProperty("expired", count);
      return json(result);
    }
    if (path(req, "_admin", "down") && req.method.equals("POST")) {
      // Any value other than "true" (or none) switches the down state off.
      down = "true".equals(req.param("on"));
      return json(success());
    }
    // Example: path=/discovery/feed&status=503&delay_ms=3000 makes the feed answer 503 after 3
    // seconds. path must be in req.path form, with a leading '/'. A missing delay_ms fails
    // parseInt, and handle answers 400.
    if (path(req, "_admin", "slow") && req.method.equals("POST")) {
      // From now on the path answers after the delay, with the status when one is given: a slow
      // or failing host.
      slowPaths.put(req.param("path"), new int[] {
          req.param("status") == null ? 0 : Integer.parseInt(req.param("status")),
          Integer.parseInt(req.param("delay_ms"))});
      return json(success());
    }
    if (path(req, "_admin", "reset") && req.method.equals("POST")) {
      // Back to the data file's state: tokens, saved lists, counters and the log are dropped.
      for (Map<?, ?> m : Arrays.asList(persons, accounts, artists, songs, playlists, collections,
          accessTokens, refreshTokens, loginKeys, savedSongs, favoritePlaylists,
          favoriteCollections, plays, shares)) {
        m.clear();
      }
      playerKeys.clear();
      down = false;
      slowPaths.clear();
      // Entries are removed from the front one at a time until the array is empty.
      while (log.size() > 0) {
        log.remove(0);
      }
      // Rebuilds from the data object already in memory; the file is not read again.
      load();
      return json(success());
    }
    throw new HttpError(404, "not_found", "No admin route " + req.path);
  }

  /**
   * A mismatching account_id gives HTTP 200 with only success false. Otherwise the config's values
   * are serialised to JSON, encrypted with AES256JNCryptor under the config password, and returned
   * Base64-encoded as "keys".
   */
  static JsonObject appConfig(String accountId) {
    JsonObject config = data.getAsJsonObject("config");
    JsonObject result = new JsonObject();
    if (!config.get("account_id").getAsString().equals(accountId)) {
      result.addProperty("success", false);
      return result;
    }
    try {
      byte[] plain = GSON.toJson(config.get("values")).getBytes(StandardCharsets.UTF_8);
      byte[] encrypted = new AES256JNCryptor().encryptData(plain,
          config.get("password").getAsString().toCharArray());
      result.addProperty("keys", Base64.getEncoder().encodeToString(encrypted));
    } catch (Exception e) {
      // Wrapped as an unchecked exception, which handle turns into a 400.
      throw new IllegalStateException(e);
    }
    result.addProperty("success", true);
    return result;
  }

  // -------------------------------------------------------------------------------- discovery

  static Res discovery(Req req, String what, Integer account) {
    String m = req.method;
    switch (what) {
      case "genres":
        // The genres section of the data file is returned as it is stored.
        return json(data.get("genres"));
      case "feed": {
        // genres=Rock,pop gives {"rock","pop"}. An empty set turns the filter off for the
        // collections, the featured collection and both song lists.
        Set<String> genres = genres(req);
        JsonObject feed = data.getAsJsonObject("feed");
        JsonObject result = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement id : feed.getAsJsonArray("collections")) {
          JsonObject c = collections.get(id.getAsInt());
          if (matches(c, genres)) {
            list.add(collectionJson(c));
          }
        }
        result.add("collections", list);
        JsonObject featured = collections.get(feed.get("featured_collection").getAsInt());
        // When the filter removes the featured collection, the key is still present with a JSON
        // null.
        result.add("featured_collection", matches(featured, genres) ? collectionJson(featured) : JsonNull.INSTANCE);
        result.add("trending_songs", prerolls(feed.getAsJsonArray("trending_songs"), genres));
        result.add("new_songs", prerolls(feed.getAsJsonArray("new_songs"), genres));
        return json(result);
      }
      case "sequence": {
        Set<String> genres = genres(req);
        JsonArray result = new JsonArray();
        // Every song that passes the genre filter, in map order; this list is not paged.
        for (JsonObject song : songs.values()) {
          if (genres.isEmpty() || genres.contains(song.get("genre").getAsString().toLowerCase())) {
            result.add(prerollJson(song));
          }
        }
        return json(result);
      }
      case "search": {
        List<JsonElement> found = new ArrayList<>();
        // ids is a comma list such as "3,8". Unknown ids are skipped, a non-numeric one leads to a
        // 400, and fields trims each preroll object.
        for (String id : split(req.param("ids"))) {
          JsonObject song = songs.get(Integer.parseInt(id));
          if (song != null) {
            found.add(fields(prerollJson(song), req.param("fields")));
          }
        }
        return json(paged(found, req));
      }
      case "saved_song_ids": {
        // The account's set is created on first use, even by a GET. Without a token, need gives
        // 401.
        Set<Integer> saved = savedSongs.computeIfAbsent(need(account), k -> new LinkedHashSet<>());
        if (m.equals("GET")) {
          return json(GSON.toJsonTree(saved));
        }
        // POST and DELETE need the id of an existing song, or the answer is 404. Another method
        // passes the same checks and answers success without changing anything.
        int id = intOr404(req.param("id"));
        songOr404(id);
        if (m.equals("POST")) {
          saved.add(id);
        } else if (m.equals("DELETE")) {
          saved.remove(id);
        }
        return ok();
      }
      // No sign-in is needed; each call adds one share for an existing song.
      case "song_shared": {
        int id = intOr404(req.param("id"));
        songOr404(id);
        shares.merge(id, 1, Integer::sum);
        return ok();
      }
      case "logged_in": {
        // The app reports what it saved while signed out; it is merged into the account.
        int user = need(account);
        JsonObject sync = req.body == null ? new JsonObject() : req.body.getAsJsonObject();
        // Each field is a comma list string. Song ids must be numeric, otherwise the answer is
        // 400; playlist and collection ids may carry their prefix. Ids of unknown items are
        // skipped.
        for (String id : split(str(sync, "saved_song_ids"))) {
          if (songs.containsKey(Integer.parseInt(id))) {
            savedSongs.computeIfAbsent(user, k -> new LinkedHashSet<>()).add(Integer.parseInt(id));
          }
        }
        for (String id : split(str(sync, "saved_playlist_ids"))) {
          Integer key = numericId(id, "playlist_");
          if (key != null && playlists.containsKey(key)) {
            favoritePlaylists.computeIfAbsent(user, k -> new LinkedHashSet<>()).add(key);
          }
        }
        for (String id : split(str(sync, "saved_collection_ids"))) {
          Integer key = numericId(id, "collection_");
          if (key != null && collections.containsKey(key)) {
            favoriteCollections.computeIfAbsent(user, k -> new LinkedHashSet<>()).add(key);
          }
        }
        return ok();
      }
      default:
        throw new HttpError(404, "not_found", "No route for " + m + " " + req.path);
    }
  }

  static Set<String> genres(Req req) {
    // Example: "Rock, jazz" gives {"rock","jazz"}; a missing parameter gives an empty set.
    return split(req.param("genres")).stream().map(String::toLowerCase).collect(Collectors.toSet());
  }

  /**
   * A collection matches when at least one of its songs has a genre in the set. Every song id in
   * it must exist in songs.
   */
  static boolean matches(JsonObject collection, Set<String> genres) {
    if (genres.isEmpty()) {
      return true;
    }
    for (JsonElement id : collection.getAsJsonArray("song_ids")) {
      if (genres.contains(songs.get(id.getAsInt()).get("genre").getAsString().toLowerCase())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Keeps the order of ids and turns each kept song into a preroll object.
   */
  static JsonArray prerolls(JsonArray ids, Set<String> genres) {
    JsonArray result = new JsonArray();
    for (JsonElement id : ids) {
      JsonObject song = songs.get(id.getAsInt());
      if (genres.isEmpty() || genres.contains(song.get("genre").getAsString().toLowerCase())) {
        result.add(prerollJson(song));
      }
    }
    return result;
  }

  // ------------------------------------------------------------------------------- user lists

  static Res userLists(Req req, String type, String typeId, String list, int account) {
    // Finds the account whose page_object_type equals the first segment and whose type-specific id
    // equals the second. For example, an artist account with artist_id 4 owns "artist/4/...". If
    // several accounts match, the last one in order wins.
    Integer owner = null;
    for (Integer id : accounts.keySet()) {
      JsonObject a = accounts.get(id);
      if (a.get("page_object_type").getAsString().equals(type) && String.valueOf(typeSpecificId(a)).equals(typeId)) {
        owner = id;
      }
    }
    if (owner == null) {
      throw new HttpError(404, "not_found", "No " + type + " " + typeId);
    }
    // owner is unboxed here, so the ids are compared by value. A signed-in account that does not
    // own the page gets 403.
    if (owner != account) {
      throw new HttpError(403, "forbidden", "Not your " + type);
    }
    String m = req.method;
    // Read-only. The list holds the artist's uploads playlist (owner_artist equal to typeId) and
    // every playlist whose owner_account is this account, paged.
    if (list.equals("playlists")) {
      if (!m.equals("GET")) {
        throw new HttpError(405, "method_not_allowed", m + " " + req.path);
      }
      List<JsonElement> own = new ArrayList<>();
      for (JsonObject p : playlists.values()) {
        boolean ownUploads = p.has("owner_artist") && type.equals("artist")
            && p.get("owner_artist").getAsString().equals(typeId);
        if (ownUploads || p.has("owner_account") && p.get("owner_account").getAsInt() == owner) {
          own.add(playlistJson(p));
        }
      }
      return json(paged(own, req));
    }
    boolean isPlaylists = list.equals("favorite_playlists");
    // The favourites set is created on first use, so a first GET answers an empty page.
    Set<Integer> favorites = (isPlaylists ? favoritePlaylists : favoriteCollections)
        .computeIfAbsent(owner, k -> new LinkedHashSet<>());
    if (m.equals("GET")) {
      List<JsonElement> items = new ArrayList<>();
      // Listed in the order they were added. Each stored id must still exist in its map.
      for (Integer id : favorites) {
        items.add(isPlaylists ? playlistJson(playlists.get(id)) : collectionJson(collections.get(id)));
      }
      return json(paged(items, req));
    }
    String id;
    if (m.equals("POST")) {
      // Body {"favorite_playlist":{"playlist_id":"..."}} or {"favorite_collection":{"collection_id":"..."}}.
      JsonObject wrapper = req.body.getAsJsonObject()
          .getAsJsonObject(isPlaylists ? "favorite_playlist" : "favorite_collection");
      id = str(wrapper, isPlaylists ? "playlist_id" : "collection_id");
    } else if (m.equals("DELETE")) {
      // For DELETE the id comes from the query or a form body.
      id = req.param(isPlaylists ? "playlist_id" : "collection_id");
    } else {
      throw new HttpError(405, "method_not_allowed", m + " " + req.path);
    }
    // The id is resolved through numericId, so "playlist_12" and "12" both work. An unknown id
    // gives 404 before the set changes. Adding an id twice, or removing one that is absent,
    // changes nothing.
    int key = isPlaylists ? playlistOr404(id).get("id").getAsInt() : collectionOr404(id).get("id").getAsInt();
    if (m.equals("POST")) {
      favorites.add(key);
    } else {
      favorites.remove(key);
    }
    return ok();
  }

  // ---------------------------------------------------------------------------------- tracking

  static Res player(Req req, String what) {
    JsonObject result = new JsonObject();
    // Issues a key that stays valid until reset.
    if (what.equals("key") && req.method.equals("GET")) {
      String key = "pk-" + UUID.randomUUID();
      playerKeys.add(key);
      result.addProperty("key", key);
      return json(result);
    }
    // A request counts only when its key was issued here and its song_id names an existing song. A
    // missing song_id is read as 0, and a non-numeric one leads to a 400.
    boolean known = playerKeys.contains(req.param("key"))
        && songs.containsKey(Integer.valueOf(req.param("song_id") == null ? "0" : req.param("song_id")));
    // Always answers HTTP 200, with status "ready" when the play was counted and "rejected"
    // otherwise.
    if (what.equals("count") && req.method.equals("POST")) {
      if (known) {
        plays.merge(Integer.valueOf(req.param("song_id")), 1, Integer::sum);
      }
      result.addProperty("status", known ? "ready" : "rejected");
      return json(result);
    }
    // Only checks the key and song; nothing is recorded.
    if (what.equals("percentage") && req.method.equals("POST")) {
      result.addProperty("status", known ? "accepted" : "rejected");
      return json(result);
    }
    throw new HttpError(404, "not_found", "No route for " + req.method + " " + req.path);
  }

  // ------------------------------------------------------------------------------------ pages

  static Res page(Req req, String kind, String id) {
    List<JsonObject> list = new ArrayList<>();
    String title;
    String intro = "";
    // The artist must have location.detailed, bio and website in the data file.
    if (kind.equals("artist")) {
      int artistId = intOr404(id);
      JsonObject a = artists.get(artistId);
      if (a == null) {
        throw new HttpError(404, "not_found", "No artist " + id);
      }
      title = a.get("name").getAsString();
      intro = "<p>" + a.getAsJsonObject("location").get("detailed").getAsString() + "</p><p>"
          + a.get("bio").getAsString() + "</p><p><a href=\"" + a.get("website").getAsString()
          + "\">Website</a></p>";
      // Every song of the artist, in songs-map order.
      songs.values().stream().filter(x -> x.get("artist_id").getAsInt() == artistId).forEach(list::add);
    } else if (kind.equals("playlist") || kind.equals("collection")) {
      JsonObject p = kind.equals("playlist") ? playlistOr404(id) : collectionOr404(id);
      title = p.get("name").getAsString();
      // Song ids are looked up one by one, so an id missing from songs adds null and the page then
      // fails with 400.
      p.getAsJsonArray("song_ids").forEach(x -> list.add(songs.get(x.getAsInt())));
    } else {
      throw new HttpError(404, "not_found", "No page " + req.path);
    }
    // The signed-in line appears only when login_key maps to an account equal to user_id. For
    // example, login_key=lk-… issued to account 2 together with user_id=2 shows account 2's name.
    Integer keyUser = loginKeys.get(req.param("login_key"));
    if (keyUser != null && String.valueOf(keyUser).equals(req.param("user_id"))) {
      intro += "<p class=\"signed-in\">Signed in as " + userJson(keyUser).get("name").getAsString() + "</p>";
    }
    StringBuilder body = new StringBuilder(intro).append("<ul>");
    for (JsonObject song : list) {
      int songId = song.get("id").getAsInt();
      // Each entry gets the element id "song-<id>", which the page's script uses to find it, and
      // an absolute link built from req.base.
      body.append("<li id=\"song-").append(songId).append("\"><a href=\"").append(req.base)
          .append("song/").append(songId).append("\">").append(song.get("name").getAsString())
          .append("</a></li>");
    }
    // setSongPlaying(5) and setSongPaused(5) set the class of element "song-5" to "playing" or
    // "paused". An id with no element on the page is ignored.
    body.append("</ul><script>function setSongPlaying(id){mark(id,'playing')}"
        + "function setSongPaused(id){mark(id,'paused')}"
        + "function mark(id,c){var e=document.getElementById('song-'+id);if(e)e.className=c}</script>");
    return html(req, title, body.toString());
  }

  /**
   * title and body are inserted into the markup as given, without escaping.
   */
  static Res html(Req req, String title, String body) {
    Res res = new Res();
    res.type = "text/html; charset=utf-8";
    res.body = ("<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title
        + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    return res;
  }

  // ------------------------------------------------------------------------------ JSON shapes

  static JsonObject userJson(int account) {
    // The account must exist. An artist account takes its page object from artistJson. Any other
    // type takes a deep copy of the account's object stored under the type's name, so adding
    // fields to the user never changes data.
    JsonObject a = accounts.get(account);
    JsonObject person = persons.get(account);
    String type = a.get("page_object_type").getAsString();
    JsonObject page = type.equals("artist") ? artistJson(a.get("artist_id").getAsInt(), false)
        : a.getAsJsonObject(type).deepCopy();
    JsonObject user = new JsonObject();
    user.addProperty("id", account);
    user.add("login", person.get("login"));
    user.add("email", person.get("email"));
    user.add("name", page.get("name"));
    user.add("verified", person.get("verified"));
    user.addProperty("page_object_type", type);
    user.add(type, page);
    return user;
  }

  /**
   * Gives the id that userLists compares with the second path segment: artist_id for artists, or
   * the id inside the type's own object.
   */
  static Object typeSpecificId(JsonObject account) {
    String type = account.get("page_object_type").getAsString();
    return type.equals("artist") ? account.get("artist_id").getAsInt()
        : account.getAsJsonObject(type).get("id").getAsInt();
  }

  static JsonObject artistJson(int id, boolean webPresence) {
    JsonObject a = artists.get(id);
    JsonObject json = new JsonObject();
    json.addProperty("id", id);
    json.add("name", a.get("name"));
    // URLs carry "{base}", which handle replaces on the way out. The uploads playlist id matches
    // load's numbering as a string, for example artist 3 gives "1003".
    json.addProperty("image", "{base}img/artist_" + id + ".png");
    json.addProperty("thumbnail", "{base}img/artist_" + id + "_thumb.png");
    json.add("bio", a.get("bio"));
    json.add("location", a.get("location"));
    json.addProperty("share_url", "{base}discover/artist/" + id);
    json.addProperty("uploaded_songs_playlist_id", String.valueOf(1000 + id));
    if (webPresence) {
      JsonObject web = new JsonObject();
      web.add("twitter_handle", a.get("twitter"));
      web.add("website", a.get("website"));
      json.add("web_presence", web);
    }
    return json;
  }

  static JsonObject songJson(JsonObject song) {
    int id = song.get("id").getAsInt();
    JsonObject json = new JsonObject();
    json.addProperty("id", id);
    json.add("name", song.get("name"));
    json.add("artist_id", song.get("artist_id"));
    // duration is filled from the data's duration_ms, and url points at the stream route.
    json.add("duration", song.get("duration_ms"));
    json.add("bitrate", song.get("bitrate"));
    json.addProperty("url", "{base}stream/" + id + ".mp3");
    return json;
  }

  static JsonObject prerollJson(JsonObject song) {
    int id = song.get("id").getAsInt();
    JsonObject json = new JsonObject();
    json.addProperty("song_id", id);
    json.add("genre", song.get("genre"));
    json.addProperty("image", "{base}img/song_" + id + ".png");
    json.add("is_curated", song.get("is_curated"));
    json.add("created_at", song.get("created_at"));
    // updated_at repeats created_at.
    json.add("updated_at", song.get("created_at"));
    json.add("song", songJson(song));
    json.add("artist", artistJson(song.get("artist_id").getAsInt(), false));
    return json;
  }

  static JsonObject playlistJson(JsonObject p) {
    int id = p.get("id").getAsInt();
    JsonObject json = new JsonObject();
    json.addProperty("id", id);
    json.addProperty("uid", String.valueOf(id));
    json.add("name", p.get("name"));
    json.add("description", p.get("description"));
    json.addProperty("image", "{base}img/playlist_" + id + ".png");
    json.addProperty("homepage_url", "{base}discover/playlist/" + id);
    // The owner id is the account id as a string for account playlists, or "artist_<id>" for
    // uploads playlists.
    JsonObject owner = new JsonObject();
    if (p.has("owner_account")) {
      int account = p.get("owner_account").getAsInt();
      owner.addProperty("id", String.valueOf(account));
      owner.add("name", userJson(account).get("name"));
    } else {
      owner.addProperty("id", "artist_" + p.get("owner_artist").getAsInt());
      owner.add("name", artists.get(p.get("owner_artist").getAsInt()).get("name"));
    }
    json.add("owner", owner);
    json.add("song_ids", p.get("song_ids"));
    JsonArray images = new JsonArray();
    for (JsonElement songId : p.getAsJsonArray("song_ids")) {
      // The loop visits every song id but adds images only while fewer than four have been added.
      if (images.size() < 4) {
        images.add("{base}img/song_" + songId.getAsInt() + ".png");
      }
    }
    json.add("images", images);
    return json;
  }

  static JsonObject collectionJson(JsonObject c) {
    int id = c.get("id").getAsInt();
    JsonObject json = new JsonObject();
    json.addProperty("id", id);
    json.addProperty("id_unique", "collection_" + id);
    json.add("name", c.get("name"));
    json.addProperty("image_url", "{base}img/collection_" + id + ".png");
    json.addProperty("homepage_url", "{base}discover/collection/" + id);
    // Every collection shares the owner object from the data file, and video_ids is always empty.
    json.add("owner", data.get("collection_owner"));
    json.add("song_ids", c.get("song_ids"));
    json.add("video_ids", new JsonArray());
    return json;
  }

  /** PagedApiResult: {"pagination":{page, per_page, page_count, result_count}, "results":[...]}. */
  static JsonObject paged(List<JsonElement> all, Req req) {
    // Example: 45 items with page=3 and per_page=20 give from 40 and to 45, with page_count 3.
    // page values below 1 become 1. A page past the end gives empty results. per_page of 0 or less
    // puts every item on one page, with page_count 1.
    int page = Math.max(1, Integer.parseInt(orDefault(req.param("page"), "1")));
    int perPage = Integer.parseInt(orDefault(req.param("per_page"), "20"));
    int from = perPage <= 0 ? all.size() : Math.min(all.size(), (page - 1) * perPage);
    int to = perPage <= 0 ? all.size() : Math.min(all.size(), from + perPage);
    JsonObject pagination = new JsonObject();
    pagination.addProperty("page", page);
    pagination.addProperty("per_page", perPage);
    pagination.addProperty("page_count", perPage <= 0 ? 1 : (all.size() + perPage - 1) / perPage);
    pagination.addProperty("result_count", all.size());
    JsonArray results = new JsonArray();
    all.subList(from, to).forEach(results::add);
    JsonObject json = new JsonObject();
    json.add("pagination", pagination);
    json.add("results", results);
    return json;
  }

  /** Keeps only the comma-listed keys when fields is given. */
  static JsonObject fields(JsonObject json, String fields) {
    // A missing or empty fields value returns the same object. Otherwise, for example with
    // "song_id,genre", only keys present in the object are copied, and unknown names are dropped.
    if (fields == null || fields.isEmpty()) {
      return json;
    }
    JsonObject kept = new JsonObject();
    for (String f : split(fields)) {
      if (json.has(f)) {
        kept.add(f, json.get(f));
      }
    }
    return kept;
  }

  // ---------------------------------------------------------------------------------- helpers

  static Res json(JsonElement element) {
    // Status and content type come from Res's defaults: 200 and JSON.
    Res res = new Res();
    res.body = GSON.toJson(element).getBytes(StandardCharsets.UTF_8);
    return res;
  }

  static JsonObject success() {
    JsonObject json = new JsonObject();
    json.addProperty("success", true);
    return json;
  }

  static Res ok() {
    return json(success());
  }

  /** ApiResult with an ApiError: {"success":false,"error":{type, statusCode, message}}. */
  static JsonObject error(int status, String type, String message) {
    JsonObject error = new JsonObject();
    error.addProperty("type", type);
    error.addProperty("statusCode", status);
    error.addProperty("message", message);
    JsonObject json = new JsonObject();
    json.addProperty("success", false);
    json.add("error", error);
    return json;
  }

  static JsonObject songOr404(int id) {
    JsonObject song = songs.get(id);
    if (song == null) {
      throw new HttpError(404, "not_found", "No song " + id);
    }
    return song;
  }

  static JsonObject playlistOr404(String id) {
    Integer key = numericId(id, "playlist_");
    if (key == null || !playlists.containsKey(key)) {
      throw new HttpError(404, "not_found", "No playlist " + id);
    }
    return playlists.get(key);
  }

  static JsonObject collectionOr404(String id) {
    Integer key = numericId(id, "collection_");
    if (key == null || !collections.containsKey(key)) {
      throw new HttpError(404, "not_found", "No collection " + id);
    }
    return collections.get(key);
  }

  /** "playlist_12" or "12" gives 12; anything else gives null. */
  static Integer numericId(String id, String prefix) {
    // Example: "12" and "playlist_12" give 12, while "playlist_x" and "-3" give null. A digit
    // string too large for an int fails valueOf, and handle answers 400.
    if (id == null) {
      return null;
    }
    String digits = id.startsWith(prefix) ? id.substring(prefix.length()) : id;
    return digits.matches("\\d+") ? Integer.valueOf(digits) : null;
  }

  /** A plain 300x300 image of one solid colour, taken from the item ("song_1"), so items tell apart. */
  static byte[] placeholderPng(String item) {
    // The same item always gets the same colour, because String.hashCode is fixed. A negative hash
    // gives a negative hue, and getHSBColor then uses only the fractional part of the hue, so the
    // colour is still valid.
    BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.getHSBColor((float) (item.hashCode() * 0.618034 % 1), 0.6f, 0.8f));
    g.fillRect(0, 0, 300, 300);
    g.dispose();
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    try {
      ImageIO.write(image, "png", png);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return png.toByteArray();
  }

  static int intOr404(String text) {
    // Only plain digits pass, so "-1" or "5a" give 404. Digits beyond the int range fail in
    // parseInt, and handle answers 400.
    if (text == null || !text.matches("\\d+")) {
      throw new HttpError(404, "not_found", "Not an id: " + text);
    }
    return Integer.parseInt(text);
  }

  /**
   * Example: " a, ,b " gives ["a", "b"]; null gives an empty list.
   */
  static List<String> split(String list) {
    List<String> items = new ArrayList<>();
    if (list != null) {
      for (String item : list.split(",")) {
        if (!item.trim().isEmpty()) {
          items.add(item.trim());
        }
      }
    }
    return items;
  }

  /**
   * Each element must be a number; duplicates collapse and first-seen order is kept.
   */
  static Set<Integer> ints(JsonArray array) {
    Set<Integer> set = new LinkedHashSet<>();
    array.forEach(e -> set.add(e.getAsInt()));
    return set;
  }

  /** The first of the keys that holds a string. */
  static String str(JsonObject json, String... keys) {
    // Numbers and booleans are primitives too, and come back as text. A JSON null, an object or an
    // array is skipped, so {"login":null,"username":"x"} gives "x".
    for (String key : keys) {
      if (json.has(key) && json.get(key).isJsonPrimitive()) {
        return json.get(key).getAsString();
      }
    }
    return null;
  }

  static String orDefault(String value, String fallback) {
    // An empty string counts as absent: page= gives "1".
    return value == null || value.isEmpty() ? fallback : value;
  }
}
