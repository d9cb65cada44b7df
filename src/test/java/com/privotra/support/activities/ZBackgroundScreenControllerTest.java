/*
 * Loads the portrait background image infos and checks which one getImageInfoIndex picks for a
 * range of view sizes. Its four images have ratios 1.3, 1.5, 1.6 and 1.7.
 */
package com.privotra.support.activities;

import android.app.Activity;

import com.c4e1.t20blast.utils.ViewUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ZBackgroundScreenControllerTest {

    /** The four menu backgrounds (1.3, 1.5, 1.6, 1.7): each wins up to the midpoint with the next. */
    @Test
    public void imageIndexFollowsTheAreaRatio() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ZImageInfo[] infos = ZBackgroundScreenController.getImageInfos(activity, ViewUtility.PORTRAIT_BACKGROUND_ID, new int[]{});
        assertEquals(1.7f, infos[3].getAspectRatio(), 0.001f);

        // Each row is width, height and expected index. The 1.3 and 1.5 images meet at 1.4, so
        // 100x139 (1.39) gives 0 and 100x141 (1.41) gives 1. The later switches fall at 1.55 and
        // 1.65. A square view, at 1.0, gives the lowest image. A 139x100 landscape view counts as
        // 1.39.
        int[][] sizeAndIndex = {
                {300, 300, 0}, {100, 139, 0}, {100, 141, 1}, {100, 154, 1},
                {100, 156, 2}, {100, 164, 2}, {100, 166, 3}, {100, 250, 3},
                {139, 100, 0}, {166, 100, 3}};   // landscape areas use long side over short side
        for (int[] c : sizeAndIndex) {
            assertEquals(c[0] + "x" + c[1], c[2], ZBackgroundScreenController.getImageInfoIndex(infos, c[0], c[1]));
        }
    }
}
