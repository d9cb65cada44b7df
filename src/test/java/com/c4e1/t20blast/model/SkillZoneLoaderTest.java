/*
 * Tests for SkillZoneLoader run under Robolectric, so the app's own assets, plists and drawables
 * are loaded. Most tests load the activity-details CSV with loadActivityDetailsCSVFile and then
 * look up zones by week index and activity name with skillZoneForWeek. One test calls the private
 * mergeRowOfColumns by reflection on hand-built rows. Others read the week and information plists
 * through ZPlists and check that each entry leads to a page, an image and a PDF. The last test
 * checks how separateString splits a merged cell.
 */
package com.c4e1.t20blast.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.c4e1.t20blast.utils.FileUtility;
import com.privotra.support.ZPlists;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The rules the activity pages rest on: the CSV groups, their split cells and the section indexes.
 */
@RunWith(RobolectricTestRunner.class)
public class SkillZoneLoaderTest {
    /**
     * Robolectric's application reaches the project's real assets and resources, which the CSV
     * load, the plist reads and the drawable lookups all need.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each test builds and loads its own loader, so no lookup state is shared between tests.
     */
    private SkillZoneLoader loadedCsv() {
        SkillZoneLoader loader = new SkillZoneLoader();
        loader.loadActivityDetailsCSVFile(context);
        return loader;
    }

    @Test
    public void csvGroupMergesItsContinuationRowsPerColumnAndIndexesVideoAndImage() {
        SkillZone drive = loadedCsv().skillZoneForWeek(0, "straight drive");

        assertEquals(Arrays.asList("Activity Focus", "Video", "Set Up", "Equipment", "Instructions",
                "Change It - Easier", "Change It - Harder", "Safety", "Helper Instructions", "Coaching Points"),
                drive.getSectionTitles());
        assertEquals(Arrays.asList("Hitting the ball straight"), drive.getSectionContents().get(0));
        assertEquals(Arrays.asList("6 balls", "4 cones"), drive.getSectionContents().get(3));
        // a merged group reads "_" as an apostrophe
        assertEquals(Arrays.asList("Front foot drive", "Don't rush, stay balanced"), drive.getSectionContents().get(9));
        // indexes count sections after the focus, which the page removes
        assertEquals(0, drive.videoIndex);
        assertEquals(1, drive.imageIndex);
        // The +1 skips the focus section, which the page drops: videoIndex 0 gives section 1,
        // "Video", whose first cell is the video id. imageIndex 1 gives section 2, "Set Up", whose
        // first cell is the setup image's file name.
        assertEquals("6100002", drive.getSectionContents().get(drive.videoIndex + 1).get(0));
        assertEquals("Straight Drive Setup.jpg", drive.getSectionContents().get(drive.imageIndex + 1).get(0));
    }

    /** The CSV rows grouped as loadActivityDetailsCSVFile groups them, each group as its merged row. */
    @SuppressWarnings("unchecked")
    private static List<String> groups(String[]... rows) throws Exception {
        // getDeclaredMethod finds the private method and setAccessible lets it be invoked; the
        // first row handed to it is the header of column names.
        Method merge = SkillZoneLoader.class.getDeclaredMethod("mergeRowOfColumns", List.class);
        merge.setAccessible(true);
        List<String> groups = new ArrayList<String>();
        // The rows go in as a fresh ArrayList rather than the fixed-size Arrays.asList view. Each
        // merged group comes back as a String array and is compared through its Arrays.toString
        // form.
        for (String[] group : (List<String[]>) merge.invoke(new SkillZoneLoader(), new ArrayList<String[]>(Arrays.asList(rows)))) {
            groups.add(Arrays.toString(group));
        }
        return groups;
    }

    @Test
    public void lastCsvRowEndsItsGroup() throws Exception {
        // A row with an empty first cell continues the group above it. Its cells are joined to the
        // group's cells with " ############ ", the same delimiter separateString splits on.
        String[] header = {"Week", "Focus"};
        // a continuation on the last row is merged into its group
        assertEquals(Arrays.asList("[0, Run ############ Catch]"),
                groups(header, new String[]{"0", "Run"}, new String[]{"", "Catch"}));
        // a one-row group after a blank row is kept
        assertEquals(Arrays.asList("[0, Run]", "[1, Throw]"),
                groups(header, new String[]{"0", "Run"}, new String[]{"", ""}, new String[]{"1", "Throw"}));
    }

    @Test
    public void lastGroupWithoutVideoMovesTheImageIndexUp() {
        SkillZone cone = loadedCsv().skillZoneForWeek(4, "Cone Cricket");

        // This group has no Video section, so Set Up follows the focus. videoIndex is -1 for the
        // missing video, and imageIndex 0 plus one points at Set Up.
        assertEquals(Arrays.asList("Activity Focus", "Set Up", "Equipment"), cone.getSectionTitles().subList(0, 3));
        assertEquals(-1, cone.videoIndex);
        assertEquals(0, cone.imageIndex);
        assertEquals(Arrays.asList("Swap roles after 6 tries"), cone.getSectionContents().get(3).subList(1, 2));
    }

    @Test
    public void everyWeekButtonHasItsCsvGroupImageAndPdf() throws Exception {
        SkillZoneLoader loader = loadedCsv();
        // The Outdoor list holds, per week index, the activity names shown for that week; each
        // name must have a CSV group for that week.
        Map<String, List<List<String>>> weeks = ZPlists.loadMap(context, "SkillZoneWeeksContent.plist");
        List<List<String>> outdoor = weeks.get("Outdoor");
        for (int week = 0; week < outdoor.size(); week++) {
            for (String name : outdoor.get(week)) {
                SkillZone zone = loader.skillZoneForWeek(week, name);
                // The image name from the zone's first image cell is converted to a drawable name.
                // getIdentifier returns 0 when no such drawable exists, and the activity name is
                // the assertion message, so a failure names the activity.
                String image = FileUtility.toResourceName(zone.getSectionContents().get(zone.imageIndex + 1).get(0));
                assertNotEquals(name, 0, context.getResources().getIdentifier(image, "drawable", context.getPackageName()));
                // open throws IOException when the asset is absent, which fails the test; close
                // releases the stream.
                context.getAssets().open(name + ".pdf").close();
            }
        }
    }

    @Test
    public void everyInfoButtonNamesAPageWithOneRowListPerTitle() {
        Map<String, String> paths = ZPlists.loadMap(context, "InformationPaths.plist");
        for (String button : new String[]{"Introduction & Experience", "Format", "Ground & Equipment",
                "Program Safety", "Program Coordinator", "Skills Zone Deliverer", "Team Manager", "Code of Conduct",
                "Batting", "Bowling", "Double Scoring Zone", "No Balls & Wides", "Free Hit", "Scoring Instructions",
                "Scoring Video", "About the Skills Zone", "Activities For Home"}) {
            // A fresh loader is used here without loading the CSV; each button's page path comes
            // from InformationPaths.plist.
            SkillZone page = new SkillZoneLoader().informationForButton(context, paths.get(button));
            // The two lists must have equal length, one row list per title; the button name labels
            // a failure.
            assertEquals(button, page.getSectionTitles().size(), page.getSectionContents().size());
        }
    }

    @Test
    public void separateStringSplitsOnTheDelimiterAndTrims() {
        // The delimiter and the spaces around each piece are dropped. A string without the
        // delimiter gives one trimmed element, and an empty string gives null rather than an empty
        // array.
        assertArrayEquals(new String[]{"Run", "Catch"}, SkillZoneLoader.separateString("Run ############ Catch"));
        assertArrayEquals(new String[]{"one"}, SkillZoneLoader.separateString("  one "));
        assertNull(SkillZoneLoader.separateString(""));
    }
}
