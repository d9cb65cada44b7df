/*
 * Checks MainActivity's tab bar and the plist-driven menus it places in frame_layout, plus the
 * screens, dialog and service the main screen starts. tap() clicks a tab, runs the main looper and
 * asserts that only that tab's label is yellow. menu() reads the menu view in the frame and checks
 * every button against the rects that ZPlists.getButtonRects returns for the plist, where group
 * picks one of four sets of rects, then returns the titles. button() finds a menu button by its
 * exact text. Started screens are built from the intents the activity recorded.
 */
package com.c4e1.t20blast.activities;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.notification.RegistrationService;
import com.c4e1.t20blast.utils.ActionBarUtils;
import com.c4e1.t20blast.utils.ViewUtility;
import com.privotra.support.ZActionBarUtils;
import com.privotra.support.ZPDFViewActivity;
import com.privotra.support.ZPercentButtonPosition;
import com.privotra.support.ZPlists;
import com.privotra.support.view.ZSplashScreenView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityMenusTest {

    /**
     * The order matches the labels asserted at start, and these are the tabs assertOnlyYellow
     * checks.
     */
    private static final int[] TABS = {R.id.tab_program, R.id.tab_res, R.id.tab_rule, R.id.tab_skill, R.id.tab_score};

    @Test
    public void startShowsTabsAndProgramMenuAndRegisters() {
        // The controller is kept so the test can pause and resume the same activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        List<String> labels = new ArrayList<>();
        for (int tab : TABS) {
            labels.add(((TextView) activity.findViewById(tab)).getText().toString());
        }
        assertEquals(Arrays.asList("Program", "Roles", "Rules", "Skills Zone", "Scoring"), labels);
        assertOnlyYellow(activity, R.id.tab_program);
        assertEquals("Program Management", barText(activity, R.id.title));
        assertEquals(View.VISIBLE, ActionBarUtils.getCustomView(activity).findViewById(R.id.btn_info).getVisibility());
        assertEquals(Arrays.asList("Introduction & Experience", "Format", "Set Program Date", "Ground & Equipment",
                "Ground Set Up", "Event Day Setup", "Program Safety"), menu(activity, "MainMenu.plist", 0));
        // No permission is granted beforehand, so the first start requests WRITE_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // closing the prompt without granting resumes the screen, which does not ask again
        Object prompt = shadowOf(activity).getLastRequestedPermission();
        // After a pause and resume with nothing granted, the last request is still the same
        // object, so resuming did not ask again.
        controller.pause().resume();
        assertSame(prompt, shadowOf(activity).getLastRequestedPermission());

        // the registration service was started, and running it keeps a token
        Application app = RuntimeEnvironment.getApplication();
        // The service intent is the one the app started during setup.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationService.class.getName(), service.getComponent().getClassName());
        // handleIntent runs the service's work synchronously. An empty default means a missing
        // token makes isEmpty true, and the assertion then fails.
        Robolectric.buildIntentService(RegistrationService.class, service).create().handleIntent();
        String token = PreferenceManager.getDefaultSharedPreferences(app).getString(RegistrationService.REGISTRATION_TOKEN, "");
        assertFalse(token.isEmpty());
    }

    /** On a tall screen the menu takes the last (1.7) background's group of rects. */
    @Test
    @Config(qualifiers = "w320dp-h800dp")
    public void tallScreenUsesTallestRects() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Group 3 is the last of the four groups, so menu() checks each button against rects[3 * n
        // + i] for this 320 by 800 dp screen.
        assertEquals(7, menu(activity, "MainMenu.plist", 3).size());
    }

    @Test
    public void eachTabShowsItsMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Each tab replaces the menu with one laid out from its own plist, and the bar title
        // follows the tab.
        tap(activity, R.id.tab_res);
        assertEquals("Roles", barText(activity, R.id.title));
        assertEquals(Arrays.asList("Program Coordinator", "Skills Zone Deliverer", "Team Manager", "Code of Conduct"),
                menu(activity, "TeamManager.plist", 0));

        tap(activity, R.id.tab_rule);
        assertEquals("Rules", barText(activity, R.id.title));
        assertEquals(Arrays.asList("Batting", "Bowling", "Double Scoring Zone", "No Balls & Wides", "Free Hit"),
                menu(activity, "Rules.plist", 0));

        tap(activity, R.id.tab_skill);
        assertEquals("Skills Zone", barText(activity, R.id.title));
        assertEquals(Arrays.asList("About the Skills Zone", "Week 1 & 2", "Week 3 & 4", "Week 5 & 6", "Week 7 & 8",
                "Additional Activities", "Activities For Home"), menu(activity, "SkillZone.plist", 0));

        tap(activity, R.id.tab_score);
        assertEquals("Scoring", barText(activity, R.id.title));
        assertEquals(Arrays.asList("Scoring Instructions", "Scoring Video", "Score Sheet PDF", "New Game",
                "Game In Progress", "Completed Games"), menu(activity, "Scoring.plist", 0));

        // Score Sheet PDF opens the scoring instructions in the PDF viewer
        button(activity, "Score Sheet PDF").performClick();
        // The PDF viewer receives the asset name through ZPDFViewActivity.ASSET_FILE_NAME.
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZPDFViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("scoring_instructions.pdf", pdf.getStringExtra(ZPDFViewActivity.ASSET_FILE_NAME));
        ZPDFViewActivity viewer = Robolectric.buildActivity(ZPDFViewActivity.class, pdf).setup().get();
        // The page counter starts on the first of the asset's two pages.
        assertEquals("1 of 2", ((TextView) viewer.findViewById(R.id.tv_page_num)).getText().toString());
        // showBackButton is called directly with "Close" to check that it sets the back button's
        // label.
        ZActionBarUtils.showBackButton(viewer, null, "Close");
        assertEquals("Close", ZActionBarUtils.getBackButton(viewer).getText().toString());

        tap(activity, R.id.tab_program);
        // Returning to Program brings back its seven-button menu.
        assertEquals(7, menu(activity, "MainMenu.plist", 0).size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void logoOpensContactDialogClosedByDone() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The logo is in the custom bar view; idling the looper lets the dialog show.
        ActionBarUtils.getCustomView(activity).findViewById(R.id.logo).performClick();
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = (TextView) dialog.findViewById(R.id.tv_content);
        assertEquals(activity.getString(R.string.dialog_contact_info), content.getText().toString());
        // every line of the text, the last one too, lies inside the view as laid out
        assertTrue(content.getLayout().getHeight() <= content.getHeight());
        // Done closes the dialog once the looper runs.
        dialog.findViewById(R.id.btn_done).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void infoButtonShowsHelpPdfWhichSharesAndCloses() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionBarUtils.getCustomView(activity).findViewById(R.id.btn_info).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZPDFViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("t20blast_help.pdf", intent.getStringExtra(ZPDFViewActivity.ASSET_FILE_NAME));
        ZPDFViewActivity viewer = Robolectric.buildActivity(ZPDFViewActivity.class, intent).setup().get();
        // The help PDF opens on the first of its three pages.
        assertEquals("1 of 3", ((TextView) viewer.findViewById(R.id.tv_page_num)).getText().toString());

        // share copies the asset to external storage and offers it to mail apps
        View bar = viewer.getSupportActionBar().getCustomView();
        // Share is the right_btn of the viewer's custom action bar view.
        TextView share = (TextView) bar.findViewById(R.id.right_btn);
        assertEquals("Share", share.getText().toString());
        share.performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The message/rfc822 type limits the chooser to mail apps.
        assertEquals("message/rfc822", send.getType());
        File copy = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("t20blast_help.pdf", copy.getName());
        InputStream asset = viewer.getAssets().open("t20blast_help.pdf");
        // The copy's length must equal the byte count the asset stream reports, so a partial copy
        // fails.
        assertEquals(asset.available(), copy.length());
        asset.close();

        // The back button in the same bar finishes the viewer.
        bar.findViewById(R.id.back_btn).performClick();
        assertTrue(viewer.isFinishing());
    }

    private static void tap(MainActivity activity, int tab) {
        activity.findViewById(tab).performClick();
        // The looper is idled so the tab change, including the colour update, is done before the
        // colours are read.
        ShadowLooper.idleMainLooper();
        assertOnlyYellow(activity, tab);
    }

    private static void assertOnlyYellow(MainActivity activity, int tab) {
        for (int id : TABS) {
            // The selected tab must be exactly Color.YELLOW and each other tab Color.WHITE.
            assertEquals(id == tab ? Color.YELLOW : Color.WHITE, ((TextView) activity.findViewById(id)).getCurrentTextColor());
        }
    }

    private static String barText(MainActivity activity, int id) {
        return ((TextView) ActionBarUtils.getCustomView(activity).findViewById(id)).getText().toString();
    }

    static TextView button(MainActivity activity, String title) {
        // Only the menu view's direct children are scanned, and each is cast to TextView.
        ViewGroup menu = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.frame_layout)).getChildAt(0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView button = (TextView) menu.getChildAt(i);
            if (button.getText().toString().equals(title)) {
                return button;
            }
        }
        // If no button matches, the test fails with the title named.
        throw new AssertionError("no button " + title);
    }

    /**
     * The titles of the shown menu, after checking that each clickable button sits on its rect of
     * the given ratio group of the plist.
     */
    static List<String> menu(MainActivity activity, String plist, int group) {
        // The frame's first child must be the ZSplashScreenView menu; any other view makes this
        // cast throw.
        ZSplashScreenView menu = (ZSplashScreenView) ((ViewGroup) activity.findViewById(R.id.frame_layout)).getChildAt(0);
        assertNotNull(menu.getBackground());
        ZPercentButtonPosition[] rects = ZPlists.getButtonRects(activity, plist, ViewUtility.RATIO, true);
        int n = menu.getChildCount();
        // The plist holds four groups of n rects, one set per background ratio, so there must be
        // exactly 4 * n of them.
        assertEquals(4 * n, rects.length);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            TextView button = (TextView) menu.getChildAt(i);
            // Groups are stored one after another: with n = 7, group 3 and button 2 this reads
            // rects[23].
            ZPercentButtonPosition rect = rects[group * n + i];
            // Positions are fractions of the menu's size, cut to int; percentY 0.25 on an 800
            // pixel menu gives top 200. Height is allowed one pixel of difference.
            assertEquals((int) (rect.percentY * menu.getHeight()), button.getTop());
            assertEquals((int) (rect.percentX * menu.getWidth()), button.getLeft());
            assertEquals((int) (rect.percentHeight * menu.getHeight()), button.getHeight(), 1);
            // Every button must end inside the menu and have a click listener.
            assertTrue(button.getBottom() <= menu.getHeight() && button.hasOnClickListeners());
            titles.add(button.getText().toString());
        }
        return titles;
    }
}
