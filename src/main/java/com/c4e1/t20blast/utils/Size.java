/*
 * Holds a width and height as doubles, and scales one size to fit inside another while keeping its
 * aspect ratio.
 */
package com.c4e1.t20blast.utils;

public class Size {

	public double width;
	public double height;
	
	public Size(double w, double h) {
		width = w;
		height = h;
	}

	/**
	 * Divides by the larger of the two ratios. Fitting 200 by 100 into 100 by 100 gives ratios 2
	 * and 1, so the result is 100 by 50.
	 */
	public static Size fitFromSizeToSize(Size fromSize, Size toSize) {
		double widthRatio = fromSize.width / toSize.width;
		double heightRatio = fromSize.height / toSize.height;

		if (!(widthRatio > heightRatio)) {
			widthRatio = heightRatio;
		}
		Size resultSize = new Size(fromSize.width / widthRatio, fromSize.height / widthRatio);
		return resultSize;
	}

	@Override
	public String toString() {
		return "width: " + width + " height: " + height;
	}

}
