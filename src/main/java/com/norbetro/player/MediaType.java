/*
 * Lists the known media types with their extension and MIME types, and picks one for a URI by
 * matching the extension that ends its last path segment, falling back to UNKNOWN.
 */
package com.norbetro.player;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public enum MediaType {
    HLS("m3u8", "application/x-mpegURL", "application/vnd.apple.mpegURL"),
    MP3("mp3", "audio/mpeg", "audio/mp3"),
    UNKNOWN("", "");

    public final String extension;
    public final String[] mimeTypes;
    MediaType(String extension, String... mimeTypes) {
        this.extension = extension;
        this.mimeTypes = mimeTypes;
    }

    @NonNull
    public static MediaType fromUri(Uri uri) {
        MediaType type = UNKNOWN;
        String path = uri.getLastPathSegment();
        if (!TextUtils.isEmpty(path)) {
            if (path.contains("/")) {
                path = path.substring(path.lastIndexOf("/") + 1);
            }
            if (path.contains("#")) {
                path = path.substring(0, path.indexOf("#"));
            }
            if (path.contains("?")) {
                path = path.substring(0, path.indexOf("?"));
            }
            path = path.toLowerCase();
            for (MediaType mediaType : values()) {
                if (path.endsWith(("." + mediaType.extension).toLowerCase())) {
                    type = mediaType;
                    break;
                }
            }
        }
        return type;
    }
}
