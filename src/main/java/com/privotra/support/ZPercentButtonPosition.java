package com.privotra.support;

/**
 * Holds a position and a size as four boxed Double values named as percentages, any of which may
 * be null. toString prints all four.
 */
public class ZPercentButtonPosition {
	public Double percentX, percentY, percentWidth, percentHeight;
	public ZPercentButtonPosition(Double x, Double y, Double w, Double h){
		percentX = x;
		percentY = y;
		percentWidth = w;
		percentHeight = h;
	}
    @Override
    public String toString() {
        return "ZPercentButtonPosition{" +
                "percentX=" + percentX +
                ", percentY=" + percentY +
                ", percentWidth=" + percentWidth +
                ", percentHeight=" + percentHeight +
                '}';
    }
}
