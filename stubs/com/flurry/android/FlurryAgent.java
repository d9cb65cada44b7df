/*
 * Stand-in for the Flurry analytics SDK, which no registry serves. It keeps the session's settings
 * and writes each event to the log while logging is on; nothing is sent anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static boolean logEnabled;

    private FlurryAgent() {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        if (logEnabled) {
            Log.i(TAG, "event " + eventId + " " + parameters);
        }
    }

    public static class Builder {
        private boolean logEnabled;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public void build(Context context, String apiKey) {
            FlurryAgent.logEnabled = logEnabled;
            if (logEnabled) {
                Log.i(TAG, "session for " + context.getPackageName() + " with key " + apiKey);
            }
        }
    }
}
