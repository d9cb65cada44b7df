/*
 * Drives the main activity under Robolectric, opening the skills tab and then pressing each week
 * button in turn. For each week it checks the list of activity buttons that replaces the menu, the
 * action bar title and the visible back button. It then presses back and checks that the skills
 * menu with seven entries returns. Buttons are found by their text through menu(), which reads
 * whatever view is shown in the frame layout at that moment.
 */
package com.c4e1.t20blast.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.activities.MainActivity;
import com.c4e1.t20blast.utils.ActionBarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeekFragmentTest {

    /** Each week button of the skills menu shows that week's activities; back returns to the menu. */
    @Test
    public void weekButtonsShowTheWeeksActivitiesAndBackReturns() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_skill).performClick();
        // Clicks post fragment transactions to the main looper, and idling runs them before any
        // view is read.
        ShadowLooper.idleMainLooper();

        // The three arrays run in parallel by index: the week title, how many buttons it must
        // show, and one button that needs a click listener. For example, index 4 expects nine
        // entries, among them "Relay Throws".
        String[] weeks = {"Week 1 & 2", "Week 3 & 4", "Week 5 & 6", "Week 7 & 8", "Additional Activities"};
        int[] sizes = {2, 3, 2, 3, 9};
        String[] first = {"Catch and Throw", "Target Bowling", "Pull Shot", "Long Barrier", "Relay Throws"};
        // The custom view is fetched once and reused, so every later title and back-button check
        // relies on the same bar view surviving each fragment change.
        View bar = ActionBarUtils.getCustomView(activity);
        for (int w = 0; w < weeks.length; w++) {
            menuButton(activity, weeks[w]).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(menu(activity).getChildCount() == sizes[w] && menuButton(activity, first[w]).hasOnClickListeners());
            assertEquals("Outdoor Activities", ((TextView) bar.findViewById(R.id.title)).getText().toString());
            assertEquals(View.VISIBLE, bar.findViewById(R.id.back_btn_layout).getVisibility());

            bar.findViewById(R.id.back_btn).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof SkillsZoneFragment);
            // Seven entries must be back after each press, because the next loop pass looks up its
            // week button on this restored menu.
            assertEquals(7, menu(activity).getChildCount());
            assertEquals("Skills Zone", ((TextView) bar.findViewById(R.id.title)).getText().toString());
        }
    }

    private static ViewGroup menu(MainActivity activity) {
        // Assumes the shown fragment's root view is the frame layout's first child and is a
        // ViewGroup; any other layout fails with a ClassCastException.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.frame_layout)).getChildAt(0);
    }

    private static View menuButton(MainActivity activity, String title) {
        ViewGroup menu = menu(activity);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Every child is cast to TextView, so a child of another type throws rather than being
            // skipped. The first child whose text matches wins.
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(title)) {
                return menu.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + title);
    }
}
