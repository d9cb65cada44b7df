/*
 * Builds a splash screen by letting ZBackgroundScreenController pick and apply a background image
 * on the AbsoluteLayout, then laying transparent text buttons over it at rectangles scaled from
 * image pixels to screen pixels. onCreate reads the protected id arrays and rect arrays, so these
 * need values by then; titles and listeners may stay null. Rect arrays are flat lists holding one
 * group of buttons per background image, in the same order as the image ids.
 */
package com.privotra.support.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.privotra.support.R;

import java.util.ArrayList;

/**
 * Basic splash screen activity with a background image and buttons laid over it.
 * The button rectangles are given in image coordinates and scaled to match the screen.
 */
public class ZSplashScreenActivity extends Activity {
	
	public static final String EXTRA_BACKGROUND_RES_ID_PORTRAIT = "EXTRA_BACKGROUND_RES_ID_PORTRAIT";
	public static final String EXTRA_BACKGROUND_RES_ID_LANDSCAPE = "EXTRA_BACKGROUND_RES_ID_LANDSCAPE";
	public static final String EXTRA_BACKGROUND_RES_ID = "EXTRA_BACKGROUND_RES_ID";
	public static final String EXTRA_HAS_ORIENTATION = "EXTRA_HAS_ORIENTATION";
	
	public static final String EXTRA_BUTTON_RECT = "EXTRA_BUTTON_RECT";
	public static final String EXTRA_BUTTON_PIVOT_WIDTH = "EXTRA_BUTTON_PIVOT_WIDTH";
	public static final String EXTRA_BUTTON_PIVOT_HEIGHT = "EXTRA_BUTTON_PIVOT_HEIGHT";
	public static final String EXTRA_BUTTON_TITLE = "EXTRA_BUTTON_TITLE";
	public static final String EXTRA_BUTTON_LISTENER = "EXTRA_BUTTON_LISTENER";
	
	/**
	 * Matched to buttons by index, so when set it needs at least one listener per button.
	 */
	protected ArrayList<View.OnClickListener> listeners;
	
	protected boolean hasOrientation;
	protected String titles[];
	protected int portraitBackgroundResIds[], landscapeBackgroundResIds[], backgroundResIds[];
	private int selectedIndex, backgroundResId, screenWidth, screenHeight; 
	private float screenAspectRatio;
	/**
	 * Flat lists: all rects for the first image, then all rects for the second, and so on.
	 */
	protected RectF tempPortraitButtonRects[], tempLandscapeButtonRects[], tempButtonRects[];
	/**
	 * Indexed by image, then by button within that image.
	 */
	private RectF buttonRects[][];
	
	private AbsoluteLayout rootLayout;
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash_screen);
		
		// Clearing the window background leaves the layout background set below as the only one
		// drawn.
		getWindow().setBackgroundDrawable(null);
		
		int m, n;
		
		// The full display size is used here, the same size setupBackgroundImageView measures, so
		// the index found below matches the applied image.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth(); 
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		rootLayout = (AbsoluteLayout)this.findViewById(R.id.root_layout);
		
		ZImageInfo[] infoList = ZBackgroundScreenController.setupBackgroundImageView(this, rootLayout, portraitBackgroundResIds, landscapeBackgroundResIds);
		// use the same image the background was built from
		selectedIndex = ZBackgroundScreenController.getImageInfoIndex(infoList, screenWidth, screenHeight);
		
		// Without orientation, tempButtonRects and backgroundResIds are used as already assigned.
		if(hasOrientation)
		{
			if(ZBackgroundScreenController.getScreenOrientation(this) == Configuration.ORIENTATION_LANDSCAPE)
			{
				tempButtonRects = tempLandscapeButtonRects;
				backgroundResIds = landscapeBackgroundResIds;
			}
			else
			{
				tempButtonRects = tempPortraitButtonRects;
				backgroundResIds = portraitBackgroundResIds;
			}
		}
		
		// split the flat rect list into one group of n buttons per background image
		n = tempButtonRects.length / backgroundResIds.length;
		// Example: 6 rects and 2 images give n = 3; i 0 to 2 fill row 0 and i 3 to 5 fill row 1. m
		// starts at -1 so the first group lands in row 0, and integer division drops any leftover
		// rects.
		m = -1;
		buttonRects = new RectF[backgroundResIds.length][];
		for (int i = 0; i < tempButtonRects.length; i++) {
			int k = i % n;
			if( k == 0 )
			{
				m = m + 1;
				buttonRects[m] = new RectF[n];
			}
			buttonRects[m][k] = tempButtonRects[i];
		}
		
		// Example: a 1080 by 1920 image on a 720 by 1280 screen gives 0.667 on both axes, so a
		// left edge of 540 becomes 360.
		float scaleW = (float)screenWidth / (float)infoList[selectedIndex].getWidth();
		float scaleH = (float)screenHeight / (float)infoList[selectedIndex].getHeight();
		
		RectF[] buttonRectList = buttonRects[selectedIndex];
		
		int statusBarHeight = getStatusBarHeight(this);
		TextView button;
		for(int i = 0; i < n; i++ )
		{
			RectF rect = buttonRectList[i];
			
			// The rect is scaled in place, so the stored RectF objects now hold screen
			// coordinates.
			rect.left = rect.left * scaleW;
			// The top and bottom edges move up by the status bar height.
			rect.top = rect.top * scaleH - statusBarHeight;
			rect.right = rect.right * scaleW;
			rect.bottom = rect.bottom * scaleH - statusBarHeight;
			
			button = new TextView(this); 
			// When set, titles needs at least one entry per button.
			if(titles != null)
			{
				button.setText(titles[i]);
			}
			button.setBackgroundColor(Color.TRANSPARENT);
			button.setTextColor(Color.WHITE);
			button.setGravity(Gravity.CENTER);
			
			if( listeners != null ) {
				button.setOnClickListener(listeners.get(i));
			}
			
			// Both top and bottom were shifted by the same amount, so the height is unchanged; the
			// sizes and the position are truncated to whole pixels.
			AbsoluteLayout.LayoutParams layoutPr = new AbsoluteLayout.LayoutParams((int)(rect.width()), (int)(rect.height()), (int)rect.left, (int)rect.top);
			
			button.setLayoutParams(layoutPr);
			rootLayout.addView(button);
		}
	}
	
	
	/**
	 * Reads the platform's status_bar_height dimension by name, and returns 0 when that resource
	 * is not found.
	 */
	public static int getStatusBarHeight(Context context) { 
	      int result = 0;
	      int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = context.getResources().getDimensionPixelSize(resourceId);
	      }
	      
	      Log.d("ZDEBUG", "Status Bar Height: " + result);
	      return result;
	}

}
