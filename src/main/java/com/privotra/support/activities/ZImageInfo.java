/*
 * Holds one drawable's pixel size and its aspect ratio as long edge over short edge, so portrait
 * and landscape images compare alike; the background controller ranks candidates by this ratio and
 * scales buttons by the size.
 */
package com.privotra.support.activities;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

public class ZImageInfo {
	float aspectRatio;
	int imageResId;
	BitmapFactory.Options options;
	
	public ZImageInfo(int imageResId, Context context)
	{
		this.imageResId = imageResId;
		
		options = new BitmapFactory.Options();
		// Decoding bounds only fills outWidth and outHeight without loading the bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), imageResId, options);
		
		// Example: 1080 by 1920 gives 1920 / 1080, about 1.78.
		if(options.outHeight > options.outWidth)
		{
			aspectRatio = (float) options.outHeight / (float) options.outWidth;
		}
		else
		{
			aspectRatio = (float) options.outWidth / (float) options.outHeight;
		}
		
		Log.d("ZDEBUG", "Image: " + options.outWidth + " - " + options.outHeight + " - Ratio Aspect: " + aspectRatio);
	}
	
	public int getWidth() 
	{
		return options.outWidth;
	}
	
	public int getHeight() 
	{
		return options.outHeight;
	}

	public float getAspectRatio() {
		return aspectRatio;
	}
}
