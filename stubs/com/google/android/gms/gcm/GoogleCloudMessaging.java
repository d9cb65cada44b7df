/*
 * Stand-in for Google Cloud Messaging (play-services-gcm is not served): the scope name that a
 * registration token is asked for.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
