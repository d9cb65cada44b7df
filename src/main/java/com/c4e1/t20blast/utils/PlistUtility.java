/*
 * Reads text assets holding plist XML and turns them into maps or lists with xmlwise, then into
 * model objects. readPlistFile pulls an asset through the static context, and loadMapFromPlist and
 * loadArrayFromPlist parse it. parseMapText and parseArrayText then feed each dictionary to a
 * PlistObject prototype's prepare method. Only loadMapFromPlist stores the context, so it must be
 * called before loadArrayFromPlist.
 */
package com.c4e1.t20blast.utils;

import android.content.Context;

import com.c4e1.t20blast.model.PlistRefVideo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Scanner;

import xmlwise.Plist;

public class PlistUtility {

	/**
	 * Names of the asset files to read.
	 */
	public static final String PLIST_REFERENCE_VIDEO = "ReferenceShots.txt";
	public static final String PLIST_PDF_STROKE = "ReportMessage.txt";

	/**
	 * Plist tag names and dictionary key names as literal strings.
	 */
	public static final String TAG_DICT = "<dict>";
	public static final String TAG_DICT_END = "</dict>";
	public static final String TAG_KEY = "<key>";
	public static final String TAG_KEY_END = "</key>";
	public static final String TAG_STRING = "<string>";
	public static final String TAG_STRING_END = "</string>";

	public static final String KEY_NAME = "name";
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_FILENAME = "filename";
	public static final String KEY_STEP = "steps";
	public static final String KEY_SYNC_POINT = "sync_point";
	public static final String KEY_ITEMS = "items";
	public static final String KEY_ORDER = "order";
	public static final String KEY_FLAWS = "flaws";

	/**
	 * Set on each loadMapFromPlist call and used by readPlistFile. Being static, it lasts for the
	 * life of the process.
	 */
	private static Context context;
	private static ArrayList<PlistRefVideo> refVideos = null;
	private static ArrayList<String> pdfStages = null;

	/**
	 * Copies the asset line by line, adding a newline after each. If the asset cannot be opened,
	 * the buffer comes back empty. hasNext stops once only whitespace remains, so trailing blank
	 * lines are dropped.
	 */
	private static StringBuffer readPlistFile(String plistFileName) {
		Scanner scanner = null;
		try {
			scanner = new Scanner(context.getAssets().open(plistFileName));
		} catch (IOException e) {
			e.printStackTrace();
		}
		StringBuffer strBuffer = new StringBuffer();
		if (scanner == null) {
			return strBuffer;
		}
		while (scanner.hasNext()) {
			String s = scanner.nextLine();
			strBuffer.append(s).append("\n");
		}
		scanner.close();
		return strBuffer;
	}

	public static Map<String, Object> loadMapFromPlist(Context cxt, String plistFileName) {
		context = cxt;
		StringBuffer strBuffer = readPlistFile(plistFileName);

		Map<String, Object> map = null;
		try {
			// Parse errors are printed and leave the map null, so callers must handle a null
			// result.
			map = Plist.fromXml(strBuffer.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	private static ArrayList loadArrayFromPlist(String plistFileName) {
		StringBuffer strBuffer = readPlistFile(plistFileName);

		ArrayList list = null;
		try {
			// Expects the root element to be an array. Any other root, or a parse error, is caught
			// and leaves null.
			list = (ArrayList) Plist.objectFromXml(strBuffer.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Prototype type: one instance's prepare builds a new object from a dictionary, with or
	 * without its parent key.
	 */
	public static abstract class PlistObject {
		public abstract PlistObject prepare(Map<String, Object> map);

		public abstract PlistObject prepare(String key, Map<String, Object> map);
	}

	/**
	 * Treats each top-level value as a dictionary and adds prepare(key, value). The order follows
	 * the map's key iteration.
	 */
	private static <T extends PlistObject> void parseMapText(ArrayList<T> array, Map<String, Object> plstMap, T prepare) {
		for (String key : plstMap.keySet()) {
			Map<String, Object> map = (Map<String, Object>) plstMap.get(key);
			array.add((T) prepare.prepare(key, map));
		}
	}

	/**
	 * Every element must be a dictionary, or the unchecked cast fails at runtime.
	 */
	private static <T extends PlistObject> void parseArrayText(ArrayList<T> array, ArrayList plstArray, T prepare) {
		for (Object object : plstArray) {
			Map<String, Object> map = (Map<String, Object>) object;
			array.add((T) prepare.prepare(map));
		}
	}

	/**
	 * Returns the shared static list itself, not a copy.
	 */
	public static ArrayList<PlistRefVideo> getRefVideos() {
		return refVideos;
	}
}
