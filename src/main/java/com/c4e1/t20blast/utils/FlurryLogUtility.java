/*
 * Holds the analytics key and starts a Flurry session with logging enabled, using the application
 * context from ZApplication. isTesting always returns false.
 */
package com.c4e1.t20blast.utils;

import com.flurry.android.FlurryAgent;
import com.privotra.support.ZApplication;

public class FlurryLogUtility {
    public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    public static boolean isTesting() {
        return false;
    }
    public void setupSession(){
        new FlurryAgent.Builder()
        .withLogEnabled(true)
        .build(ZApplication.getAppContext(), FLURRY_API_KEY);
    }
}
