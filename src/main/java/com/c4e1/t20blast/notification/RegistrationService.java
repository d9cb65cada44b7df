/*
 * Runs on the IntentService worker thread, one intent at a time. It asks InstanceID for a
 * GCM-scoped token for the configured sender and saves the token in the default SharedPreferences.
 * An IOException is only logged and leaves any earlier token in place.
 */
package com.c4e1.t20blast.notification;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.c4e1.t20blast.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Gets this install's messaging token for the sender id in the gcm_sender_id setting and keeps it
 * in the default SharedPreferences under REGISTRATION_TOKEN.
 */
public class RegistrationService extends IntentService {
    private static final String TAG = "RegistrationService";
    public static final String REGISTRATION_TOKEN = "registration_token";

    public RegistrationService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // getToken can block on the network, which is why it runs here and not on the main
            // thread.
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_sender_id),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            // apply writes the preference file asynchronously.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString(REGISTRATION_TOKEN, token).apply();
        } catch (IOException e) {
            Log.e(TAG, "no registration token", e);
        }
    }
}
