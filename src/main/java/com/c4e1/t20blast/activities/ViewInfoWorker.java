package com.c4e1.t20blast.activities;

import com.c4e1.t20blast.utils.FlurryLog;

/**
 * Logs each viewed info page under the event name "ViewInfo".
 */
class ViewInfoWorker implements FlurryLog {
	LogWorker logWorker = new LogWorker();
	@Override
	public void logWithResource(String resource) {
		logWorker.logWithResource("ViewInfo", resource);
	}
	
}
