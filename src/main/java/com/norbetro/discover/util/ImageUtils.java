/*
 * Image helpers: choosing a power-of-two downsampling factor for BitmapFactory from decoded
 * bounds, and rebuilding an image URI with a default https scheme and a re-joined path.
 */
package com.norbetro.discover.util;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageUtils {
    /**
     * The outHeight and outWidth in options are expected to hold the source size, for example from
     * a bounds-only decode.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 4000x3000 source with a 1000x750 request gives halves of 2000 and 1500. At
        // factor 1 both exceed the request, so the factor doubles to 2. Then 1500/2 = 750 is not
        // above 750, and the result is 2.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // largest power of two that keeps both halved sides above the requested size
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }

        }
        return inSampleSize;

    }

    /**
     * Keeps the encoded authority and query, and uses https when the string has no scheme. The
     * fragment is not copied.
     */
    public static Uri normalizeUri(String uriStr) {
        Uri uri = Uri.parse(uriStr);
        Uri.Builder uriBuilder = new Uri.Builder();

        uriBuilder.encodedAuthority(uri.getEncodedAuthority())
                .scheme((uri.getScheme() != null ? uri.getScheme() : "https"))
                .encodedQuery(uri.getEncodedQuery());

        List<String> path = new ArrayList<String>();
        // getPathSegments returns decoded segments and leaves out empty ones, so runs of slashes
        // collapse and the joined path is re-encoded by path().
        path.addAll(uri.getPathSegments());


        uriBuilder.path((TextUtils.join("/", path)));

        return uriBuilder.build();
    }
}
