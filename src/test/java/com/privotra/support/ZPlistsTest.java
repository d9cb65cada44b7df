package com.privotra.support;

import android.app.Activity;

import com.c4e1.t20blast.utils.ViewUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ZPlistsTest {

    /** The "{{x, y}, {w, h}}" strings of every ratio, joined in the order of the ratios asked for. */
    @Test
    public void buttonRectsAreParsedAndGroupedInRatioOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ZPercentButtonPosition[] rects = ZPlists.getButtonRects(activity, "Rules.plist", ViewUtility.RATIO, true);
        assertEquals(20, rects.length);
        assertEquals("ZPercentButtonPosition{percentX=0.15, percentY=0.09, percentWidth=0.7, percentHeight=0.1}", rects[0].toString());
        assertEquals(0.0867, rects[5].percentHeight, 1e-9);   // first rect of 1.5
        assertEquals(0.8218, rects[19].percentY, 1e-9);       // last rect of 1.7

        ZPercentButtonPosition[] reversed = ZPlists.getButtonRects(activity, "Rules.plist", new String[]{"1.7", "1.3"}, true);
        assertEquals(10, reversed.length);
        assertEquals(0.0765, reversed[0].percentHeight, 1e-9);
        assertEquals(0.1, reversed[5].percentHeight, 1e-9);

        // a ratio the plist lacks adds nothing, and a missing plist gives no rects
        assertEquals(5, ZPlists.getButtonRects(activity, "Rules.plist", new String[]{"9.9", "1.3"}, true).length);
        assertEquals(0, ZPlists.getButtonRects(activity, "Missing.plist", ViewUtility.RATIO, true).length);
    }
}
