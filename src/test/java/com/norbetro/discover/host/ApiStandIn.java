package com.norbetro.discover.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The tests' view of the API stand-in (stubs/server): its admin routes reset its data, expire
 * tokens, take it down and up, and list the requests that reached it.
 */
public final class ApiStandIn {

    private static final String BASE = "http://localhost:8765/";

    private ApiStandIn() {
    }

    public static void reset() {
        call("POST", "_admin/reset");
    }

    public static void expireTokens(boolean refreshToo) {
        call("POST", "_admin/expire_tokens" + (refreshToo ? "?refresh=true" : ""));
    }

    /** While down, the stand-in closes every non-admin request's connection unanswered, as a stopped server would. */
    public static void down(boolean on) {
        call("POST", "_admin/down?on=" + on);
    }

    /** From now on the path (e.g. "/stream/5.mp3") answers after the delay. */
    public static void slow(String path, int delayMillis) {
        call("POST", "_admin/slow?path=" + path + "&delay_ms=" + delayMillis);
    }

    /** From now on the path answers the error status after the delay. */
    public static void fail(String path, int status, int delayMillis) {
        call("POST", "_admin/slow?path=" + path + "&delay_ms=" + delayMillis + "&status=" + status);
    }

    /** The requests that reached the server, oldest first, whose path starts with the prefix. */
    public static List<JsonObject> requests(String pathPrefix) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : call("GET", "_admin/log").getAsJsonArray()) {
            if (e.getAsJsonObject().get("path").getAsString().startsWith(pathPrefix)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonElement call(String method, String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
            connection.setRequestMethod(method);
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(in);
            }
        } catch (IOException e) {
            throw new AssertionError("API stand-in not reachable; start it with stubs/server/start", e);
        }
    }
}
