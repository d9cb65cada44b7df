package com.c4e1.t20blast.model;

/**
 * A rectangle given as fractions of a view's width and height, so a touch turned into the same
 * fractions can be tested against it at any view size. Like android.graphics.Rect, the left and
 * top edges are inside and the right and bottom edges are not.
 */
public class PercentageRect {

	private double left;
	private double top;
	private double right;
	private double bottom;

	public PercentageRect(double left, double top, double right, double bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public boolean contains(double x, double y) {
		return x >= left && x < right && y >= top && y < bottom;
	}

}
