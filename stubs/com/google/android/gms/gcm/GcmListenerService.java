/*
 * Stand-in for Google Cloud Messaging's listener service (play-services-gcm is not served): a
 * started Service that nothing binds to. No message reaches it on this machine.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
