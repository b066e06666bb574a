// Stand-in for Play services' ConnectionResult: a failed connection, resolvable when it has a PendingIntent (the client stand-in never fails).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class ConnectionResult {
    private final int statusCode;
    private final PendingIntent resolution;
    private final String errorMessage;

    public ConnectionResult(int statusCode, PendingIntent resolution, String errorMessage) {
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.errorMessage = errorMessage;
    }

    public boolean hasResolution() {
        return statusCode != 0 && resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (hasResolution()) {
            activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
