/*
 * Drives the app's detail screens the way a user taps through them. main() starts MainActivity
 * with storage already granted; tapMenu, openPage and openActivityPage click a tab and a menu
 * button, then build the next screen from the intent MainActivity recorded. Tests read and tap an
 * ActivityDetailsActivity's list through its adapter: shown() turns every position into one
 * string, so a whole expand or collapse state is compared in one assertion, and tapHeader clicks
 * the first header with a given title. Image, video, YouTube, share and web screens are then built
 * from the intent read with getNextStartedActivity right after the tap that starts them.
 */
package com.c4e1.t20blast.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.utils.ActionBarUtils;
import com.privotra.support.activities.ZYoutubeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The screens the menus open: info pages, skills-zone activity pages and the image, video,
 * YouTube, share and web screens reached from them, each started by tapping its button.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailsJobsTest {

    @Test
    public void infoPageShowsItsSectionsAndHeaderTapsExpandAndCollapse() {
        // The Program tab's "Format" button leads to an info page, which is built from the intent
        // that the button click recorded.
        ActivityDetailsActivity page = openPage(R.id.tab_program, "Format");

        assertEquals("Format", barTitle(page));
        // The focus label stays GONE on info pages; the activity page test below shows it with the
        // activity's name.
        assertEquals(View.GONE, page.findViewById(R.id.activity_focus_lbl).getVisibility());
        // "" has no header and starts expanded; plain titles start collapsed
        assertEquals(Arrays.asList("\u2022 Each session runs for about 90 minutes.", "[Session Plan +]",
                "[Game Format +]"), shown(page));

        tapHeader(page, "Session Plan");
        // Expanding inserts the section's rows directly after its header and flips its sign to
        // "-", so the following header moves from position 2 to position 6.
        assertEquals(Arrays.asList("\u2022 Each session runs for about 90 minutes.", "[Session Plan -]",
                "Skills Zone", "45 minutes of activities in small groups.", "Game", "45 minutes of a short game.",
                "[Game Format +]"), shown(page));
        // Position 2 is the first row under the expanded header ("Skills Zone") and position 3 is
        // its body text; the colours show that sub-heading rows use the highlight colour and other
        // rows the normal one.
        TextView sub = (TextView) rowView(page, 2).findViewById(R.id.content);
        TextView normal = (TextView) rowView(page, 3).findViewById(R.id.content);
        assertEquals(page.getResources().getColor(R.color.activity_details_highlight_txt), sub.getCurrentTextColor());
        assertEquals(page.getResources().getColor(R.color.activity_details_normal_txt), normal.getCurrentTextColor());

        // Tapping the same header again collapses it and restores the first three positions
        // exactly.
        tapHeader(page, "Session Plan");
        assertEquals(Arrays.asList("\u2022 Each session runs for about 90 minutes.", "[Session Plan +]",
                "[Game Format +]"), shown(page));
    }

    @Test
    public void weekButtonOpensTheActivityPageWithItsFocusAndSections() {
        // openActivityPage goes Skills Zone, then Week 1 & 2, then the named activity's button.
        ActivityDetailsActivity page = openActivityPage("Straight Drive");

        // On an activity page the bar shows the activity's focus text, and the focus label shows
        // the activity name.
        assertEquals("Hitting the ball straight", barTitle(page));
        assertEquals("Straight Drive", ((TextView) page.findViewById(R.id.activity_focus_lbl)).getText().toString());
        assertEquals(Arrays.asList("[Video +]", "[Set Up +]", "[Equipment +]", "[Instructions +]",
                "[Change It - Easier +]", "[Change It - Harder +]", "[Safety +]", "[Helper Instructions +]",
                "[Coaching Points +]"), shown(page));

        tapHeader(page, "Coaching Points");
        // With nine collapsed headers, Coaching Points sits at position 8, so subList(8, size)
        // holds that header followed by its two bullet rows.
        List<String> shown = shown(page);
        assertEquals(Arrays.asList("[Coaching Points -]", "\u2022 Front foot drive", "\u2022 Don't rush, stay balanced"),
                shown.subList(8, shown.size()));

        // the Video header plays the activity's video instead of expanding
        tapHeader(page, "Video");
        // Tapping this header starts BrightCoveVideoPlayerActivity with the activity's id in
        // EXTRA_VIDEO_ID, not an expansion.
        Intent player = shadowOf(page).getNextStartedActivity();
        assertEquals(BrightCoveVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("6100002", player.getStringExtra("EXTRA_VIDEO_ID"));
    }

    @Test
    public void imageRowOpensTheImageScreenOnItsDrawable() {
        ActivityDetailsActivity page = openActivityPage("Straight Drive");
        // Video is position 0 and Set Up is position 1, so once Set Up is expanded its image row
        // is position 2.
        tapHeader(page, "Set Up");
        assertEquals("[Set Up -]", shown(page).get(1));
        View row = rowView(page, 2);
        ImageView rowImage = (ImageView) row.findViewById(R.id.image);
        assertEquals(View.VISIBLE, rowImage.getVisibility());
        // getCreatedFromResId tells which drawable resource the row's image was loaded from.
        assertEquals(R.drawable.straight_drive_setup, shadowOf(rowImage.getDrawable()).getCreatedFromResId());

        ListView list = (ListView) page.findViewById(R.id.list_view);
        // The click goes through the ListView's item click handling with position 2 and id 2,
        // which is what starts the image screen.
        list.performItemClick(row, 2, 2);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(R.drawable.straight_drive_setup,
                intent.getIntExtra(ActivityDetailsImageActivity.EXTRA_IMAGE_RESOURCE_ID, 0));
        // The image screen reads its drawable from the EXTRA_IMAGE_RESOURCE_ID extra of the intent
        // it is built from.
        ActivityDetailsImageActivity image = Robolectric.buildActivity(ActivityDetailsImageActivity.class, intent)
                .setup().get();
        ImageView shownImage = contentView(image);
        assertEquals(R.drawable.straight_drive_setup, shadowOf(shownImage.getDrawable()).getCreatedFromResId());

        // a drag moves the image by the finger's way
        float[] before = values(shownImage.getImageMatrix());
        // All three events share down time t. The move from (100,100) to (140,130) is a drag of 40
        // and 30, so the matrix's translation entries must grow by exactly that, within 0.01.
        long t = SystemClock.uptimeMillis();
        shownImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        shownImage.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 140, 130, 0));
        shownImage.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 140, 130, 0));
        float[] after = values(shownImage.getImageMatrix());
        assertEquals(before[Matrix.MTRANS_X] + 40, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 30, after[Matrix.MTRANS_Y], 0.01);

        // the Program menu's Ground Set Up opens its drawable the same way
        Intent ground = tapMenu(main(), R.id.tab_program, "Ground Set Up");
        // main() starts a fresh MainActivity, so this intent comes from that new instance, not
        // from the details page.
        assertEquals(R.drawable.milo_t20_blast_deliverers_handbook_ground_setup,
                ground.getIntExtra(ActivityDetailsImageActivity.EXTRA_IMAGE_RESOURCE_ID, 0));
    }

    @Test
    public void videoHeaderStartsThePlayerOnTheVideoAddress() {
        // The Scoring tab's "Scoring Video" button opens an info page whose sections carry
        // "video:" and "no:" prefixes.
        ActivityDetailsActivity page = openPage(R.id.tab_score, "Scoring Video");
        // the "video:" section starts collapsed, the "no:" one expanded
        List<String> shown = shown(page);
        assertEquals("[Watch the Scoring Video +]", shown.get(0));
        // No sign is shown here because shown() drops it when the header's expand button is not
        // visible.
        assertEquals("[About the Video]", shown.get(1));
        assertEquals("\u2022 The video shows how to score a game ball by ball with this app.", shown.get(2));

        tapHeader(page, "Watch the Scoring Video");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals("6200001", intent.getStringExtra("EXTRA_VIDEO_ID"));
        // The player is built from the recorded intent, so it receives the id through
        // EXTRA_VIDEO_ID.
        BrightCoveVideoPlayerActivity player = Robolectric.buildActivity(BrightCoveVideoPlayerActivity.class, intent)
                .setup().get();
        // The VideoView is found by a type search from the root of the fragment container's view
        // tree, not by id.
        VideoView video = find(player.findViewById(R.id.brightcove_fragment).getRootView(), VideoView.class);
        ShadowVideoView shadow = shadowOf(video);
        // The address is the video_playback_base_url string followed by the id, for example base
        // plus "6200001". The shadow's START state shows that playback was started during setup.
        assertEquals(player.getString(R.string.video_playback_base_url) + "6200001", shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void youtubeHeaderLoadsTheEmbedPage() {
        ActivityDetailsActivity page = openPage(R.id.tab_skill, "Activities For Home");
        // Index 2 is the third position, the Backyard Drills header.
        assertEquals("[Backyard Drills]", shown(page).get(2));

        tapHeader(page, "Backyard Drills");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ZYoutubeActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the googlde_dev_key string resource under "developer_key".
        assertEquals(page.getString(R.string.googlde_dev_key), intent.getStringExtra("developer_key"));
        ZYoutubeActivity youtube = Robolectric.buildActivity(ZYoutubeActivity.class, intent).setup().get();
        WebView web = contentView(youtube);
        // The loaded address is the YouTube embed page followed by the section's video id, and the
        // page needs JavaScript turned on.
        assertEquals("https://www.youtube.com/embed/homedrills1", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void shareButtonMailsTheCopiedActivityPdf() throws Exception {
        ActivityDetailsActivity page = openActivityPage("Straight Drive");
        // The share button is the bar's right button, labelled with the share_pdf string.
        Button share = ActionBarUtils.getRightButton(page);
        assertEquals(page.getString(R.string.share_pdf), share.getText().toString());

        share.performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent's EXTRA_STREAM
        // is a file URI for the copied PDF.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File copy = new File(uri.getPath());
        assertTrue(copy.getName().endsWith("Straight Drive.pdf"));
        // Checking the first five bytes against the "%PDF-" header shows the copy is an actual PDF
        // and not merely a file with that name.
        byte[] head = new byte[5];
        try (FileInputStream in = new FileInputStream(copy)) {
            // read returns 5 only when the copy holds at least five bytes, so an empty or short
            // copy fails here.
            assertEquals(5, in.read(head));
        }
        assertArrayEquals("%PDF-".getBytes("US-ASCII"), head);
    }

    @Test
    public void webActivityShowsTheFileWithItsTitleInLandscape() {
        MainActivity main = main();
        main.openWebViewWithFile("file:///android_asset/page.html", "Help Page", null, true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The web screen is built from the intent that openWebViewWithFile started.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        assertEquals("file:///android_asset/page.html", shadowOf((WebView) contentView(web)).getLastLoadedUrl());
        assertEquals("Help Page", barTitle(web));
        assertEquals(View.VISIBLE, ActionBarUtils.getBackButton(web).getVisibility());
        // The web screen asks for landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
        // The bar's back button finishes the web screen.
        ActionBarUtils.getCustomView(web).findViewById(R.id.back_btn).performClick();
        assertTrue(web.isFinishing());
    }

    // --- the app as a coach taps through it

    private static MainActivity main() {
        // the coach has allowed storage, so the start asks nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Because the permission is already granted, setup reaches the menu without a permission
        // prompt.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running posted main-looper work lets the first menu be placed before buttons are
        // searched for.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Opens a tab, taps the menu button with that title and gives the screen it starts. */
    private static Intent tapMenu(MainActivity main, int tabId, String title) {
        // Clicking a tab swaps the menu inside frame_layout; the looper is idled so the new
        // buttons exist before find runs.
        main.findViewById(tabId).performClick();
        ShadowLooper.idleMainLooper();
        // find returns null when no view has exactly this text, so a wrong title ends in a
        // NullPointerException here.
        find(main.findViewById(R.id.frame_layout), title).performClick();
        ShadowLooper.idleMainLooper();
        // This returns null when the button starts no screen, a case openActivityPage relies on.
        return shadowOf(main).getNextStartedActivity();
    }

    private static ActivityDetailsActivity openPage(int tabId, String title) {
        Intent intent = tapMenu(main(), tabId, title);
        return Robolectric.buildActivity(ActivityDetailsActivity.class, intent).setup().get();
    }

    /** Skills Zone -> Week 1 & 2 -> the activity's button. */
    private static ActivityDetailsActivity openActivityPage(String activity) {
        MainActivity main = main();
        // Week 1 & 2 starts no activity; it replaces the menu in frame_layout, and the activity
        // buttons are searched there next.
        assertEquals(null, tapMenu(main, R.id.tab_skill, "Week 1 & 2"));
        find(main.findViewById(R.id.frame_layout), activity).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityDetailsActivity.class, intent).setup().get();
    }

    /**
     * Any AppCompatActivity is accepted, so both details pages and WebActivity can be checked with
     * this.
     */
    private static String barTitle(android.support.v7.app.AppCompatActivity activity) {
        return ((TextView) ActionBarUtils.getCustomView(activity).findViewById(R.id.title)).getText().toString();
    }

    private static ListAdapter adapter(ActivityDetailsActivity page) {
        return ((ListView) page.findViewById(R.id.list_view)).getAdapter();
    }

    private static View rowView(ActivityDetailsActivity page, int position) {
        // Passing a null convertView builds a fresh row for every call, reflecting the adapter's
        // current expand state; the row is never attached to the list.
        return adapter(page).getView(position, null, (ListView) page.findViewById(R.id.list_view));
    }

    /** Each list position as shown: "[title +/-]" for a header, the text of a row. */
    private static List<String> shown(ActivityDetailsActivity page) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter(page).getCount(); i++) {
            View view = rowView(page, i);
            // Only header rows have an expand_btn; any other row is read from its R.id.content
            // text.
            Button expand = (Button) view.findViewById(R.id.expand_btn);
            if (expand != null) {
                // A hidden expand button leaves the sign out, giving "[About the Video]" rather
                // than "[About the Video +]".
                String sign = expand.getVisibility() == View.VISIBLE ? " " + expand.getText() : "";
                shown.add("[" + ((TextView) view.findViewById(R.id.title)).getText() + sign + "]");
            } else {
                shown.add(((TextView) view.findViewById(R.id.content)).getText().toString());
            }
        }
        return shown;
    }

    private static void tapHeader(ActivityDetailsActivity page, String title) {
        for (int i = 0; i < adapter(page).getCount(); i++) {
            View view = rowView(page, i);
            TextView titleView = (TextView) view.findViewById(R.id.title);
            // Content rows have no title view, and the first header whose text equals the title
            // wins.
            if (titleView != null && titleView.getText().toString().equals(title)) {
                // The row is not in the list, so performClick reaches only the listener that the
                // row view itself holds.
                view.performClick();
                return;
            }
        }
        // If no header matches, the test fails with the missing title named.
        throw new AssertionError("no header " + title);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T contentView(android.app.Activity activity) {
        // The first child of android.R.id.content is the activity's own content view; if the
        // caller expects another type, its assignment throws ClassCastException.
        return (T) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static float[] values(Matrix matrix) {
        // getValues fills nine entries in row-major order; Matrix.MTRANS_X and MTRANS_Y index the
        // translation.
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /**
     * The search is depth-first in child order, compares the whole text exactly, and returns the
     * first match or null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
