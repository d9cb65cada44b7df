/*
 * Static helpers for screen measurements, aspect-ratio buckets, fragment transactions and an
 * edit-field backdrop. aspectRatioType gives an index from 0 to 3, matching the four entries of
 * RATIO and PORTRAIT_BACKGROUND_ID, and cropArea takes that same index.
 */
package com.c4e1.t20blast.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.c4e1.t20blast.R;

public class ViewUtility {

    /**
     * Parallel arrays: entry i of RATIO names the ratio whose background is entry i of
     * PORTRAIT_BACKGROUND_ID.
     */
    public static String[] RATIO = new String[]{"1.3", "1.5", "1.6", "1.7"};
    public static int[] PORTRAIT_BACKGROUND_ID = new int[]{R.drawable.background_1_3, R.drawable.background_1_5, R.drawable.background_1_6,R.drawable.background_1_7};
    public static int BUTTON_BACKGROUND_ID = R.drawable.button_background;

    /**
     * True only for the extra-large size class, so large screens do not count as tablets.
     */
    public static boolean isTablet(Context ctx) {
        return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Returns true when the estimated status bar height minus the top of the visible frame is at
     * most 10 pixels. A 50-pixel bar with frame top 50 gives 0, which is true; frame top 0 gives
     * 50, which is false.
     */
    public static boolean getTopStatusBarHeight(Activity activity) {
        Rect rect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = getStatusBarHeight(activity);
        int topHeight = statusBarHeight - rect.top;
        return (topHeight <= 10);
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // Estimates the bar as 25 dp: density 2.0 gives 50 pixels, and 1.5 gives 37.5, rounded up
        // to 38.
        int statusBarHeight = (int) Math.ceil(25 * activity.getResources().getDisplayMetrics().density);

        return statusBarHeight;
    }

    /**
     * Buckets a ratio using midpoints between 1.33, 1.5, 1.67 and 1.8. Values at or below 1.33
     * give 0 and values at or above 1.8 give 3. In between, 1.5 gives 1, 1.6 gives 2 and 1.78
     * gives 3.
     */
    public static int aspectRatioType(float aspectRatio){
        float[] ratio4_3 = new float[]{1.33f, 1.5f, 1.67f, 1.8f};
        if(aspectRatio <= ratio4_3[0]) return 0;
        if(aspectRatio >= ratio4_3[3]) return 3;
        float[] avgRatio = new float[]{1.415f, 1.585f, 1.735f};
        if(aspectRatio < avgRatio[0]) return 0;
        if(aspectRatio < avgRatio[1]) return 1;
        if(aspectRatio < avgRatio[2]) return 2;
        return 3;

    }
    /**
     * Returns 125, 95 or 55 for types 3, 2 and 1. Type 0 and any other value give 0.
     */
    public static int cropArea(int ratioType){
        int area = 0;
        switch (ratioType){
            case 3:
                area = 125;
                break;
            case 2:
                area = 95;
                break;
            case 1:
                area = 55;
                break;
        }
        return area;
    }

    /**
     * Replaces whatever is in the container with this fragment, without a back stack entry. commit
     * schedules the change rather than running it at once.
     */
    public static void openFragmentByReplace(AppCompatActivity activity, Fragment fragment, int containerViewId, String tag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(containerViewId, fragment, tag)
                .commit();
    }

    /**
     * Adds the fragment on top of the current content and records the step under tag, so Back
     * removes it.
     */
    public static void openFragmentByAddToBackStack(AppCompatActivity activity, Fragment fragment, int containerViewId, String tag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .add(containerViewId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Posting delays the work until after layout, when the layout's width and height are measured,
     * and the new view keeps that size. The half-transparent white view goes in at index 0, so it
     * sits behind the existing children.
     */
    public static void setBackgroundForLayoutEditText(final RelativeLayout layoutEditText,final Context context) {
        layoutEditText.post(new Runnable() {
            @Override
            public void run() {
                View view = new View(context);
                view.setBackgroundColor(context.getResources().getColor(android.R.color.white));
                view.setAlpha(0.5f);
                layoutEditText.addView(view, 0, new ViewGroup.LayoutParams(layoutEditText.getWidth(), layoutEditText.getHeight()));
            }
        });
    }

}
