/*
 * Reads property-list text from the app's assets and parses it with the xmlwise Plist parser into
 * maps, lists or button rectangles. Two readers feed the parsers: openFileFromAssets appends the
 * ".plist" extension when it is missing, while readPlistFile opens the name exactly as given. Read
 * or parse failures print a stack trace and give null, except in getButtonRects, which returns
 * whatever positions it collected, possibly none.
 */
package com.privotra.support;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

import xmlwise.Plist;
import xmlwise.XmlParseException;

public class ZPlists {
	private static final String TAG = "ZPlists";

	/**
	 * Copies the asset line by line into a buffer, ending each line with a newline, and returns
	 * null when the asset cannot be opened.
	 */
	private static StringBuffer openFileFromAssets(Context context,
			String fileName) {
		Scanner scanner = null;

		// Example: "menu" opens "menu.plist", while "menu.plist" is used unchanged.
		String s = fileName.endsWith(".plist") ? fileName : (fileName + ".plist");

		try {
			scanner = new Scanner(context.getAssets().open(s));
		} catch (IOException e1) {
			e1.printStackTrace();

			return null;
		}

		StringBuffer strBuffer = new StringBuffer();

		// hasNext looks for a token, so trailing lines holding only whitespace are not copied.
		while (scanner.hasNext()) {
			String line = scanner.nextLine();
			strBuffer.append(line).append('\n');
		}

		if (scanner != null)
			scanner.close();

		return strBuffer;
	}

	/**
	 * The cast checks only that the root is a Map and throws ClassCastException otherwise; key and
	 * value types are not checked here, so a mismatch surfaces where entries are used.
	 */
	@SuppressWarnings("unchecked")
	public static <T, V> Map<T, V> loadMap(Context context, String fileName) {
		StringBuffer strBuffer = openFileFromAssets(context, fileName);
		if (strBuffer != null) {
			try {
				return (Map<T, V>) Plist.objectFromXml(strBuffer
						.toString());
			} catch (XmlParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Same as loadMap, for a plist whose root is an array.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> loadArray(Context context, String fileName) {
		StringBuffer strBuffer = openFileFromAssets(context, fileName);
		if (strBuffer != null) {
			try {
				return (List<T>) Plist.objectFromXml(strBuffer.toString());
			} catch (XmlParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Unlike loadArray, the file name must already include its extension, because readPlistFile
	 * adds none.
	 */
	public static List loadArrayFromPlist(Context context, String plistFileName) {
		StringBuffer strBuffer = readPlistFile(context, plistFileName);
		if (strBuffer == null) {
			return null;
		}

		/**
		 * Initialize an ArrayList of all objects in plist file
		 */
		ArrayList list = null;
		try {
			list = (ArrayList) Plist.objectFromXml(strBuffer.toString());
		} catch (XmlParseException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Same reading as openFileFromAssets, but without adding an extension.
	 */
	public static StringBuffer readPlistFile(Context context,
			String plistFileName) {
		Scanner scanner = null;

		try {
			scanner = new Scanner(context.getAssets().open(plistFileName));
		} catch (IOException e1) {
			e1.printStackTrace();

			return null;
		}

		StringBuffer strBuffer = new StringBuffer();

		while (scanner.hasNext()) {
			String line = scanner.nextLine();
			strBuffer.append(line).append('\n');
		}

		if (scanner != null)
			scanner.close();

		return strBuffer;
	}

	/**
	 * 
	 * @param activity
	 * @param plistFileName
	 * @param expectRatios
	 * @param isPortrait
	 * @return the button positions, in percent, for the given ratios and orientation
	 */
	public static ZPercentButtonPosition[] getButtonRects(Activity activity,
			String plistFileName, String[] expectRatios, boolean isPortrait) {
		// Positions accumulate across all requested ratios, in the order of expectRatios and then
		// in the order of each ratio's list.
		List<ZPercentButtonPosition> percentButtonPositions = new ArrayList<ZPercentButtonPosition>();
		String orientation = isPortrait ? "portrait" : "landscape";
		/**
		 * Read the plist file
		 */
		StringBuffer strBuffer = readPlistFile(activity, plistFileName);
		if (strBuffer == null) {
			return new ZPercentButtonPosition[0];
		}
		/**
		 * Parse and load all rectangles in the given image ratios and orientation (portrait or landscape)
		 */
		try {
			// Expected layout: a root dictionary with "portrait" and "landscape" keys, each
			// mapping ratio names to lists of rectangle strings.
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hashMapOrientation = (HashMap<String, Object>) Plist
					.objectFromXml(strBuffer.toString());
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hashMapOrientationInfo = (HashMap<String, Object>) hashMapOrientation
					.get(orientation);
			for (String ratio : expectRatios) {
				@SuppressWarnings("unchecked")
				List<String> listButtonPosition = (List<String>) hashMapOrientationInfo
						.get(ratio);
				// A ratio missing from the plist adds no positions.
				if (listButtonPosition != null && listButtonPosition.size() > 0) {
					for (int i = 0; i < listButtonPosition.size(); i++) {
						JSONArray jsonRoot;
						// Each entry is written as {{x, y}, {width, height}}, and turning braces
						// into brackets makes it a JSON array: "{{0.1, 0.2}, {0.5, 0.25}}" becomes
						// [[0.1, 0.2], [0.5, 0.25]], giving x 0.1, y 0.2, width 0.5 and height
						// 0.25.
						jsonRoot = new JSONArray(listButtonPosition.get(i)
								.replace("{", "[").replace("}", "]"));
						double percentX = jsonRoot.getJSONArray(0)
								.getDouble(0);
						double percentY = jsonRoot.getJSONArray(0)
								.getDouble(1);
						double percentWidth = jsonRoot.getJSONArray(1)
								.getDouble(0);
						double percentHeight = jsonRoot.getJSONArray(1)
								.getDouble(1);
						Log.i(TAG,
								new StringBuilder().append(" ratio ")
										.append(ratio)
										.append(" percent positionX ")
										.append(percentX)
										.append(" percent position Y ")
										.append(percentY)
										.append(" percent width ")
										.append(percentWidth)
										.append(" percent height ")
										.append(percentHeight).toString());
						percentButtonPositions
								.add(new ZPercentButtonPosition(percentX,
										percentY, percentWidth, percentHeight));
					}
				}
			}
		} catch (XmlParseException e) {
			// A parse error ends the loop but keeps the positions already added, and those are
			// still returned below.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ZPercentButtonPosition[] zPercentButtonPositions = new ZPercentButtonPosition[percentButtonPositions
				.size()];
		for (int i = 0; i < percentButtonPositions.size(); i++) {
			zPercentButtonPositions[i] = percentButtonPositions.get(i);
		}

		return zPercentButtonPositions;

	}
}
