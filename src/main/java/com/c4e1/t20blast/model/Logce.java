package com.c4e1.t20blast.model;

import android.util.Log;

/**
 * Debug logging under the app tag.
 */
public class Logce {

	public static void d(String message) {
		Log.d(Constant.AppTag, message);
	}
}
