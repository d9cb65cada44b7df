/*
 * Looks up string and integer resources through the application context, returning an empty string
 * or the given default when the lookup throws.
 */
package com.privotra.support;

public class ZResourceUtils {
	public static String getString(int resId) {
		String s = "";
		try { s = ZApplication.getAppContext().getResources().getString(resId); } catch (Exception e) { }
		return s;
	}
	public static int getInt(int resId, int def) {
		int n = def;
		try { n = ZApplication.getAppContext().getResources().getInteger(resId); } catch (Exception e) { }
		return n;
	}
}
