package com.c4e1.t20blast.activities;

import android.util.Log;

import com.c4e1.t20blast.utils.FlurryLogUtility;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Two level flurry engagement so that once it's logged we don't log it again.
 * 
 *
 */
class LogWorker {
	private boolean hasLogged = false;
	
	/**
	 * Logs at most once per instance. A null resource does not count as logged, and in testing
	 * mode the Flurry call is skipped but the flag is still set.
	 */
	public void logWithResource(final String engagement,final String resource) {
		if (!hasLogged && resource!= null) {
			if (!FlurryLogUtility.isTesting()) {
				FlurryAgent.logEvent(engagement, new HashMap<String, String>() {{
					put("name", resource);
				}});
			}
			
			Log.d("Flurry", engagement + " " + resource);
			hasLogged = true;
		}		
	}
}
