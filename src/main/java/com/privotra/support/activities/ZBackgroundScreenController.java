package com.privotra.support.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picks, from candidate images, the one whose aspect ratio is closest to the screen's, then sets
 * it down-sampled as a view background.
 */
public class ZBackgroundScreenController {

	public static final String TAG = "ZBackgroundScreen";

	/**
	 * Adjust the background image to fit screen
	 * @param activity
	 * @param layout
	 * @param portraitBackgroundResIDs The IDs of the array of drawable images in Portrait mode
	 * @param landscapeBackgroundResIDs The IDs of the array of drawable images in Landscape mode
	 * @return the ZImageInfo objects of the candidate images
	 */
	public static ZImageInfo[] setupBackgroundImageView(Activity activity,
			View layout, int[] portraitBackgroundResIDs,
			int[] landscapeBackgroundResIDs) {
		int screenWidth = activity.getWindowManager().getDefaultDisplay()
				.getWidth();
		int screenHeight = activity.getWindowManager().getDefaultDisplay()
				.getHeight();

		return setImageBackground(activity, layout, portraitBackgroundResIDs,
				landscapeBackgroundResIDs, screenWidth, screenHeight);
	}

	/**
	 * Adjust the background image to fit the area of a view with system bars. (with status bar or navigation bar
	 * @param activity
	 * @param layout
	 * @param portraitBackgroundResIDs The IDs of the array of drawable images in Portrait mode
	 * @param landscapeBackgroundResIDs The IDs of the array of drawable images in Landscape mode
	 * @return the ZImageInfo objects of the candidate images
	 */
	public static ZImageInfo[] setupBackgroundImageViewWithBars(
			Activity activity, View layout, int[] portraitBackgroundResIDs,
			int[] landscapeBackgroundResIDs) {

		// A view reports 0 here until it has been laid out, so call this only after layout.
		int screenWidth = layout.getWidth();
		int screenHeight = layout.getHeight();

		return setImageBackground(activity, layout, portraitBackgroundResIDs,
				landscapeBackgroundResIDs, screenWidth, screenHeight);
	}

	/**
	 * A private method for the sake of code reuse
	 * @param activity
	 * @param layout
	 * @param portraitBackgroundResIDs The IDs of the array of images (in Portrait mode) to be selected as background for current layout 
	 * @param landscapeBackgroundResIDs  The IDs of the array of images (in Landscape mode) to be selected as background for current layout
	 * @param screenWidth The width of screen or layout view
	 * @param screenHeight  The height of screen or layout view
	 * @return the ZImageInfo objects of the candidate images
	 */
	private static ZImageInfo[] setImageBackground(Activity activity,
			View layout, int[] portraitBackgroundResIDs,
			int[] landscapeBackgroundResIDs, int screenWidth, int screenHeight) {

		// The index and the decoded image both come from this same list, so they refer to the same
		// image.
		ZImageInfo[] infoList = getImageInfos(activity,
				portraitBackgroundResIDs, landscapeBackgroundResIDs);

		int selectedIndex = getImageInfoIndex(infoList, screenWidth,
				screenHeight);

		BitmapDrawable drawable = resizeImageBitmap(activity,
				infoList[selectedIndex], screenWidth, screenHeight);

		layout.setBackground(drawable);

		return infoList;
	}

	/**
	 * Get a list of ZImageInfo objects that stores information of each Drawable.
	 * @param activity
	 * @param portraitBackgroundResIDs The IDs of the array of images (in Portrait mode) to be selected as background for current layout 
	 * @param landscapeBackgroundResIDs  The IDs of the array of images (in Landscape mode) to be selected as background for current layout
	 * @return
	 */
	public static ZImageInfo[] getImageInfos(Activity activity,
			int[] portraitBackgroundResIDs, int[] landscapeBackgroundResIDs) {
		int backgroundResIds[] = null;

		// If both arrays have entries, the current orientation picks one. If only one has entries,
		// it is used whatever the orientation.
		if (portraitBackgroundResIDs.length > 0
				&& landscapeBackgroundResIDs.length > 0) {
			backgroundResIds = getScreenOrientation(activity) == Configuration.ORIENTATION_PORTRAIT ? portraitBackgroundResIDs
					: landscapeBackgroundResIDs;
		} else if (portraitBackgroundResIDs.length == 0) {
			backgroundResIds = landscapeBackgroundResIDs;
		} else if (landscapeBackgroundResIDs.length == 0) {
			backgroundResIds = portraitBackgroundResIDs;
		}

		ZImageInfo[] infoList = new ZImageInfo[backgroundResIds.length];

		for (int i = 0; i < infoList.length; i++) {
			infoList[i] = new ZImageInfo(backgroundResIds[i], activity);
		}

		return infoList;
	}

	/**
	 * A list of ZImageInfo objects store information of each images and screen size is passed in.
	 * @param infoList A list of ZImageInfo objects which store information of each image (width, height, aspects ratio)
	 * @param screenWidth The width of screen or layout area
	 * @param screenHeight The height of screen or layout area
	 * @return the index of the image whose aspect ratio best matches the screen
	 */
	public static int getImageInfoIndex(ZImageInfo[] infoList, int screenWidth,
			int screenHeight) {
		// The ratio is long side over short side, so it is always at least 1 and compares directly
		// with ZImageInfo's ratio. For example 1080x1920 gives 1.78.
		float screenAspectRatio;

		if (screenHeight > screenWidth) {
			screenAspectRatio = (float) screenHeight / (float) screenWidth;
		} else {
			screenAspectRatio = (float) screenWidth / (float) screenHeight;
		}

		int selectedIndex = -1;

		// Candidates must be in ascending ratio order. Each image wins up to the midpoint with the
		// next one. With 1.33, 1.6 and 1.78, a screen of 1.5 gives index 1 and a screen of 1.7
		// gives index 2.
		for (int i = 0; i < infoList.length; i++) {
			if (i >= 1) {
				float middleFactor = (infoList[i].getAspectRatio() + infoList[i - 1]
						.getAspectRatio()) / 2.0f;

				if (screenAspectRatio <= middleFactor) {
					selectedIndex = i - 1;
					break;
				}
			} else {
				if (screenAspectRatio <= infoList[i].getAspectRatio()) {
					selectedIndex = i;
					break;
				}
			}
		}

		// A ratio above every midpoint takes the last image. An empty list returns -1.
		if (selectedIndex == -1) {
			selectedIndex = infoList.length - 1;
		}

		Log.d(TAG, "screenAspectRatio " + screenAspectRatio);
		return selectedIndex;
	}

	/**
	 * Returns one of the Configuration.ORIENTATION_* values.
	 */
	public static int getScreenOrientation(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	/**
	 * 
	 * @param context
	 * @param imageInfo
	 * @param screenWidth
	 * @param screenHeight
	 * @return the image down-sampled to fit the screen
	 */
	public static BitmapDrawable resizeImageBitmap(Context context,
			ZImageInfo imageInfo, int screenWidth, int screenHeight) {
		Uri imageUri;
		InputStream stream;
		// find out if screen width or screen height is larger to resize the image based on this screen edge
		// in PORTRAIT, screen height is larger than screen width --> resize the image base on screen height
		// in LANDSCAPE, screen width is larger than screen height --> resize the image based on screen width
		double ratioFactor = 0.0f;
		imageUri = Uri.parse("android.resource://"
				+ context.getResources().getResourcePackageName(
						imageInfo.imageResId)
				+ '/'
				+ context.getResources().getResourceTypeName(
						imageInfo.imageResId)
				+ '/'
				+ context.getResources().getResourceEntryName(
						imageInfo.imageResId));

		Bitmap bitmap = null;

		// Uses the long screen edge. 4000 px over 1920 px gives 2.08, floored to a sample size of
		// 2. An image smaller than the screen gives 0, which the decoder treats as 1, so images
		// are never enlarged here.
		if (getScreenOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
			ratioFactor = imageInfo.getHeight() * 1.0 / screenHeight;
		} else {
			ratioFactor = imageInfo.getWidth() * 1.0 / screenWidth;
		}

		ratioFactor = Math.floor(ratioFactor);

		// If the stream cannot be opened, bitmap stays null and a drawable without a bitmap is
		// returned.
		try {
			stream = context.getContentResolver().openInputStream(imageUri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Down scale image from biggest size to fit the screen.
			options.inSampleSize = (int) ratioFactor;
			bitmap = BitmapFactory.decodeStream(stream, null, options);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return new BitmapDrawable(
				context.getResources(), bitmap);
	}
}
