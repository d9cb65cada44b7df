/*
 * Records an activity view by passing the resource name to LogWorker under the event name
 * "ViewActivity".
 */
package com.c4e1.t20blast.activities;

import com.c4e1.t20blast.utils.FlurryLog;

class ActivityDetailsWorker implements FlurryLog {
	LogWorker logWorker = new LogWorker();
	@Override
	public void logWithResource(String resource) {
		logWorker.logWithResource("ViewActivity", resource);
	}
	
}
