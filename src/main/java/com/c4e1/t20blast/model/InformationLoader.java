/*
 * Static helpers that build and start detail screens. They load text sections for a button through
 * a plist map and SkillZoneLoader, an image by drawable name, or one week's activity details from
 * a CSV. Each puts the loaded SkillZone titles and contents, or the image ID, into Intent extras
 * before startActivity.
 */
package com.c4e1.t20blast.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.c4e1.t20blast.activities.ActivityDetailsActivity;
import com.c4e1.t20blast.activities.ActivityDetailsImageActivity;
import com.privotra.support.ZPlists;

import java.util.ArrayList;
import java.util.Map;

public class InformationLoader {

	public static void loadInformationForButtonName(Context context, String buttonName){
		
		Map<String, String> map = ZPlists.loadMap(context, "InformationPaths.plist");
		
		// fileName is null when buttonName is not a key in the plist map.
		String fileName = map.get(buttonName);

		SkillZoneLoader zoneLoader = new SkillZoneLoader();
		SkillZone sz = zoneLoader.informationForButton(context, fileName);
		
		Intent intent = new Intent(context, ActivityDetailsActivity.class);
		intent.putExtra("EXTRA_ACTIVITY_NAME", buttonName);
		intent.putExtra("EXTRA_ACTIVITY_FOCUS_HIDDEN", true);
		intent.putExtra("EXTRA_VIDEO_INDEX", -1);
		// The titles are copied into a new ArrayList because putStringArrayListExtra accepts only
		// an ArrayList.
		intent.putStringArrayListExtra("EXTRA_TITLE_ACTIVITIES", new ArrayList<String>(sz.getSectionTitles()));
		intent.putExtra("EXTRA_ACTIVITIES", sz.getSectionContents());
		context.startActivity(intent);
	}

	public static void loadImageForButtonName(Context context, String imageName){
		Log.d("Robin", "package name: "+context.getPackageName());
		// getIdentifier returns 0 when no drawable has this name, and that 0 is passed on as the
		// resource ID.
		int resourceID = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
		Intent intent = new Intent(context, ActivityDetailsImageActivity.class);
		intent.putExtra("EXTRA_IMAGE_RESOURCE_ID", resourceID);
		context.startActivity(intent);
	}

	public static void setupActivityDetailsForCSV(Context context, String week, int weekNumber, String pdfPath) {
		
		SkillZoneLoader zoneLoader = new SkillZoneLoader();
		// The CSV is loaded into this loader before skillZoneForWeek looks up the week in it.
		zoneLoader.loadActivityDetailsCSVFile(context);
		SkillZone skillZone = zoneLoader.skillZoneForWeek(weekNumber, week);

		Intent intent = new Intent(context, ActivityDetailsActivity.class);
		intent.putExtra("EXTRA_ACTIVITY_NAME", week);
		intent.putStringArrayListExtra("EXTRA_TITLE_ACTIVITIES", new ArrayList<String>(skillZone.getSectionTitles()));
		intent.putExtra("EXTRA_ACTIVITIES", skillZone.getSectionContents());
		intent.putExtra("EXTRA_IMAGE_INDEX", skillZone.imageIndex);
		intent.putExtra("EXTRA_VIDEO_INDEX", skillZone.videoIndex);
		intent.putExtra("EXTRA_PDF_PATH", pdfPath);
		context.startActivity(intent);
	}
}
