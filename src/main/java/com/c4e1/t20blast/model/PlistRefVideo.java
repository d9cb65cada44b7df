/*
 * Builds reference-video entries from plist dictionaries. The constructor maps one keyed entry to
 * a file name, category, duration, order, sync point in milliseconds and ordered step texts, and
 * the keyed prepare overload returns a new entry built the same way. Entries sort by category,
 * then order, then file name.
 */
package com.c4e1.t20blast.model;

import com.c4e1.t20blast.utils.PlistUtility;

import java.util.Map;

public class PlistRefVideo extends PlistUtility.PlistObject implements
		Comparable<PlistRefVideo>{
	private String fileName;
	private String name;
	private String category;
	private String duration;
	private int order = 0;
	private int syncPoint;
	private String[] steps;
	
	public PlistRefVideo() {
		
	}

	public PlistRefVideo(String key, Map<String, Object> fileInfo)
	{
		this.name = key;
		Object fileObject = fileInfo.get("filename");
		if (fileObject == null) {
			// With no "filename" key, the file name is the name in lowercase with spaces turned to
			// underscores, so "Cover Drive" becomes "cover_drive".
			this.fileName = name.toLowerCase().replace(' ', '_');
		} else {
			this.fileName = fileObject.toString();
		}
		Object cateString = fileInfo.get("category");
		if (cateString != null) {
			this.category = cateString.toString();
		}
		
		Object durationObj = fileInfo.get("duration");
		if (durationObj != null) {
			this.duration = durationObj.toString();
		}
		
		Object orderObj = fileInfo.get("order");
		if (orderObj != null) {
			this.order = Integer.parseInt(orderObj.toString());
		}
		
		// "sync_point" must be present and numeric. It is multiplied by 1000 and truncated, so
		// 1.25 gives 1250.
		float ms = Float.parseFloat(fileInfo.get("sync_point")
				.toString());
		syncPoint = (int) (ms * 1000);
		
		@SuppressWarnings("unchecked")
		Map<String, Object> stepArray = (Map<String, Object>) fileInfo
				.get("steps");
		if (stepArray != null) {
			// Steps are keyed "1" to n, where n is the number of keys. Every key in that range
			// must exist, and step "1" goes to index 0.
			steps = new String[stepArray.keySet().size()];

			for (int j = 1; j <= steps.length; j++) {
				String stepKey = "" + j;
				String stepStr = stepArray.get(stepKey).toString();
				steps[j - 1] = stepStr;
			}
		}
	}

	@Override
	public PlistRefVideo prepare(String key, Map<String, Object> fileInfo) {
		return new PlistRefVideo(key, fileInfo);
	}
	
	@Override
	public PlistRefVideo prepare(Map<String, Object> fileInfo) {
		return null;
	}
	
	/**
	 * get file name
	 * 
	 * @return file name
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * get Name
	 * 
	 * @return Name
	 */
	public String getName() {
		return name;
	}

	/**
	 * get category
	 * 
	 * @return category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * get duration
	 * 
	 * @return duration
	 */
	public String getDuration() {
		return duration;
	}

	/**
	 * get sync point as ms
	 * 
	 * @return sync point
	 */
	public int getSyncPoint() {
		return syncPoint;
	}

	/**
	 * get steps
	 * 
	 * @return steps
	 */
	public String[] getSteps() {
		return steps;
	}

	/**
	 * Returns the file name
	 */
	@Override
	public String toString() {
		return fileName;
	}
	
	public int getOrder() {
		return order;
	}
	
	@Override
	public int compareTo(PlistRefVideo another) {
		// Category decides only when both categories are non-null and differ. Otherwise the lower
		// order comes first, then the file name alphabetically; for example, orders 2 and 5 in one
		// category put order 2 first.
		if (category != null && another.category != null && category.compareTo(another.category) != 0) {
			return category.compareTo(another.category);
		} else {
			if (order != another.order) {
				return order - another.order;
			} else {
				return fileName.compareTo(another.fileName);
			}
		}
	}
}
