/*
 * Extends the GCM listener service without overriding anything.
 */
package com.c4e1.t20blast.notification;

import com.google.android.gms.gcm.GcmListenerService;

public class NotificationsListenerService extends GcmListenerService {
}
