/*
 * Shows an activity's details as a sectioned list that the user can expand and collapse, built
 * from launch extras: a list of section titles and a matching list of row lists. onCreate binds
 * the views, then setupData reads the extras, or builds sample data when no titles are passed.
 * DetailAdapter then draws the sections from the shared titleActivities, activities and states
 * lists, which are read by index and so must stay aligned. Title prefixes and the image and video
 * index extras set how each section behaves: no expand button, a video or YouTube launcher, or
 * image rows that open a zoomable viewer. When a PDF asset path is given, the action bar gets a
 * share button.
 */
package com.c4e1.t20blast.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applidium.headerlistview.HeaderListView;
import com.applidium.headerlistview.SectionAdapter;
import com.c4e1.t20blast.R;
import com.c4e1.t20blast.utils.ActionBarUtils;
import com.c4e1.t20blast.utils.FileUtility;
import com.privotra.support.ZFileUtils;
import com.privotra.support.ZPDFUtils;
import com.privotra.support.activities.ZYoutubeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityDetailsActivity extends AppCompatActivity {
    public static final String TAG = "ActivityDetailsActivity";
    public static final String EXTRA_TITLE_ACTIVITIES = "EXTRA_TITLE_ACTIVITIES";
    public static final String EXTRA_ACTIVITIES = "EXTRA_ACTIVITIES";
    public static final String EXTRA_ACTIVITY_NAME = "EXTRA_ACTIVITY_NAME";
    public static final String EXTRA_IMAGE_INDEX = "EXTRA_IMAGE_INDEX";
    public static final String EXTRA_VIDEO_INDEX = "EXTRA_VIDEO_INDEX";
    public static final String EXTRA_PDF_PATH = "EXTRA_PDF_PATH";
    public static final String EXTRA_ACTIVITY_FOCUS_HIDDEN = "EXTRA_ACTIVITY_FOCUS_HIDDEN";
    public static final String PREFIX_VIDEO = "video:";
    public static final String PREFIX_YOUTUBE = "video-youtube:";

    /**
     * Title prefix that hides the header's expand button and makes the section start expanded (see
     * setupData).
     */
    private static final String PREFIX_NO = "no:";
    /**
     * Row prefixes: the prefix is stripped and the text is shown in the highlight colour (sub:) or
     * the normal colour (normal:) with no bullet.
     */
    private static final String PREFIX_SUB = "sub:";
    private static final String PREFIX_NORMAL = "normal:";

    private HeaderListView listView;
    private List<List<String>> activities;
    private List<String> titleActivities;
    /**
     * Section whose rows are drawable names shown as images, or -1 for none. It indexes the lists
     * after setupData has removed the focus section.
     */
    private int imageIndex = -1;
    /**
     * Section whose header plays a video instead of expanding; numberOfRows always gives it 0
     * rows.
     */
    private int videoIndex = -1;
    private String pdfPath;
    private boolean activityFocusHidden;

    /**
     * Expanded flag per section, aligned with titleActivities. A false entry makes numberOfRows
     * return 0, and the header button flips the entry.
     */
    private List<Boolean> states;

    private ActivityDetailsWorker activityWorker = new ActivityDetailsWorker();
    private ViewInfoWorker viewInfoWorker = new ViewInfoWorker();

    private DetailAdapter adapter;
    private String activityName;

    private TextView activityFocusLbl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_details);
        activityFocusLbl = (TextView) findViewById(R.id.activity_focus_lbl);
        activityFocusLbl.setText(activityName);

        listView = (HeaderListView) findViewById(R.id.list_view);

        // Must run before the adapter is created, because DetailAdapter reads titleActivities,
        // activities and states as soon as it is attached.
        setupData();

        adapter = new DetailAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * With a PDF path, the right-hand action bar button copies that asset to external storage and
     * shares the copy as a file Uri. Without one, only the back button, which finishes, is set up.
     */
    private void setupTitle(String titleName) {
        Log.i(TAG, " pdf path in asset " + pdfPath);

        if (pdfPath != null) {
            ActionBarUtils.setup(this, titleName, getResources().getString(R.string.share_pdf), new OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }

            }, new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Sharing needs a real file, so the asset is copied out of the APK first. The
                    // returned path is wrapped in a File to build the Uri.
                    String path = ZFileUtils.copyFileFromAssetToExternalStorage(getApplicationContext(),
                            pdfPath);
                    File file = new File(path);
                    ZPDFUtils.sharePDF(ActivityDetailsActivity.this, Uri.fromFile(file), "", "", "");
                }
            });
        } else {
            ActionBarUtils.setup(this, titleName, null, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }

            }, null);
        }
    }

    /**
     * Reads every extra into fields. In the real-data branch it may drop the first section,
     * rewrite the image section's first row and derive the initial expanded states.
     */
    private void setupData() {
        Intent intent = getIntent();

        activityName = intent.getStringExtra(EXTRA_ACTIVITY_NAME);
        titleActivities = intent.getStringArrayListExtra(EXTRA_TITLE_ACTIVITIES);
        imageIndex = intent.getIntExtra(EXTRA_IMAGE_INDEX, -1);
        videoIndex = intent.getIntExtra(EXTRA_VIDEO_INDEX, -1);
        Log.i(TAG, " video index " + videoIndex);
        pdfPath = intent.getStringExtra(EXTRA_PDF_PATH);
        activityFocusHidden = intent.getBooleanExtra(EXTRA_ACTIVITY_FOCUS_HIDDEN, false);

        // No titles extra means sample data is used: three fixed sections, all expanded.
        if (titleActivities == null) {
            titleActivities = Arrays.asList("Equipment", "Activity", "Instruction");
            activities = Arrays.asList(Arrays.asList("Equipment1", "Equipment2", "Equipment3"),
                    Arrays.asList("Activity1", "Activity2"),
                    Arrays.asList("Instruction1", "Instruction2", "Instruction3", "Instruction4"));
            states = Arrays.asList(true, true, true);
        } else {
            // Copies the serialized rows into a new List<List<String>> so the focus section can be
            // removed from it below.
            ArrayList<ArrayList<String>> temp = (ArrayList<ArrayList<String>>) intent
                    .getSerializableExtra(EXTRA_ACTIVITIES);
            activities = new ArrayList<>();
            for (ArrayList<String> items : temp) {
                activities.add(items);
            }

            String titleName;
            // Unless the focus is hidden, the first section holds the activity focus. It is
            // removed from both lists, so it is not drawn as a section, and its first row becomes
            // the action bar title. From then on imageIndex and videoIndex count from the
            // shortened lists.
            if (!activityFocusHidden) {
                activityWorker.logWithResource(activityName);
                List<String> activityFocus = activities.remove(0);
                titleActivities.remove(0);
                titleName = activityFocus.get(0);
                setupTitle(titleName);
                activityFocusLbl.setText(activityName);
            } else {
                // With the focus hidden, the activity name itself is the title and the focus label
                // is removed from the layout.
                viewInfoWorker.logWithResource(activityName);
                titleName = activityName;
                setupTitle(titleName);
                activityFocusLbl.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) listView.getLayoutParams()).weight = 1;
            }

            // replace image
            if (imageIndex >= 0) {
                // Only the first row of the image section is converted to a resource name. Any
                // other rows there are used as given.
                String imageName = FileUtility.toResourceName(activities.get(imageIndex).get(0));
                activities.get(imageIndex).set(0, imageName);
            }

            // A section starts expanded if its title is empty or contains "no:" anywhere. For
            // example, titles ["no:Equipment", "Steps", ""] give [true, false, true].
            states = new ArrayList<>();
            for (String titleInfo : titleActivities) {
                if (titleInfo.equals("") || titleInfo.contains(PREFIX_NO)) {
                    states.add(true);
                } else {
                    states.add(false);
                }
            }
        }
    }

    /**
     * The ID goes under "EXTRA_VIDEO_ID", which BrightCoveVideoPlayerActivity reads in onCreate.
     */
    private void playVideo(String videoID) {
        Intent brightcoveVideoIntent = new Intent(this, BrightCoveVideoPlayerActivity.class);
        brightcoveVideoIntent.putExtra("EXTRA_VIDEO_ID", videoID);
        startActivity(brightcoveVideoIntent);
    }

    private void navigateToYoutube(String youtubeLink) {
        // Strips the YouTube embed URL prefix and keeps the video id. A link in any other form is
        // passed on unchanged as the id.
        String videoId = youtubeLink.replace("https://www.youtube.com/embed/", "");
        Intent youtubeIntent = new Intent(this, ZYoutubeActivity.class);
        youtubeIntent.putExtra("developer_key",
                getResources().getString(R.string.googlde_dev_key));
        youtubeIntent.putExtra("video_id", videoId);
        startActivity(youtubeIntent);
    }

    /**
     * Adapter for HeaderListView that maps sections to titleActivities entries and rows to
     * activities entries. It reads the outer class's lists directly, so changes to states only
     * show after notifyDataSetChanged.
     */
    class DetailAdapter extends SectionAdapter {

        @Override
        public int numberOfSections() {
            return titleActivities.size();
        }

        @Override
        public int numberOfRows(int section) {
            // The video section, out-of-range sections (there can be more titles than row lists)
            // and collapsed sections all report 0 rows. Otherwise the row count is the section's
            // list size.
            if (section == videoIndex) {
                return 0;
            }

            if (section < 0 || section >= activities.size()) {
                return 0;
            }

            int size = activities.get(section).size();
            return states.get(section) ? size : 0;
        }

        @Override
        public View getRowView(int section, int row, View convertView, ViewGroup parent) {
            Resources res = getResources();

            // Recycled row views are reused; only newly needed ones are inflated.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        res.getLayout(R.layout.row_activity_details), null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.content);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image);

            String content = getRowItem(section, row);

            // In the image section, the row text is a drawable name. getIdentifier returns 0 when
            // no drawable of that name exists.
            if (section == imageIndex) {
                int resId = res.getIdentifier(content, "drawable",
                        getApplicationContext().getPackageName());
                imageView.setImageResource(resId);
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            } else {
                // replace removes every "sub:" in the text, not only the leading one. The same
                // holds for "normal:" below.
                if (content.startsWith(PREFIX_SUB)) {
                    content = content.replace(PREFIX_SUB, "");
                    textView.setTextColor(res.getColor(R.color.activity_details_highlight_txt));
                    textView.setText(content);
                } else if (content.startsWith(PREFIX_NORMAL)) {
                    content = content.replace(PREFIX_NORMAL, "");
                    textView.setTextColor(res.getColor(R.color.activity_details_normal_txt));
                    textView.setText(content);
                } else {
                    // Plain rows get a bullet. Only character 0, the bullet, is made bold and 1.3
                    // times larger.
                    content = "\u2022 " + content;
                    SpannableString ss = new SpannableString(content);
                    ss.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, 0);
                    ss.setSpan(new RelativeSizeSpan(1.3f), 0, 1, 0);

                    textView.setTextColor(res.getColor(R.color.activity_details_normal_txt));
                    textView.setText(ss);
                }

                // Both visibilities are set on every call, because a recycled view may last have
                // been used for the image case.
                textView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
            // Only rows in the image section react to a tap. They resolve the drawable id again
            // and open ActivityDetailsImageActivity with it.
            if (section == imageIndex) {

                String imageName = getRowItem(section, row);
                int resID = getResources().getIdentifier(imageName, "drawable", getApplicationContext().getPackageName());

                Intent intent = new Intent(ActivityDetailsActivity.this,
                        ActivityDetailsImageActivity.class);
                intent.putExtra(ActivityDetailsImageActivity.EXTRA_IMAGE_RESOURCE_ID, resID);
                startActivity(intent);
            }
        }

        @Override
        public String getRowItem(int section, int row) {
            return activities.get(section).get(row);
        }

        @Override
        public boolean hasSectionHeaderView(int section) {
            // Only in-range, non-empty titles get a header. A section with an empty title shows
            // its rows with no header, and it starts expanded, so it can never be collapsed.
            return (section >= 0 && section < titleActivities.size() && !titleActivities
                    .get(section).equals(""));
        }

        @Override
        public View getSectionHeaderView(final int section, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        getResources().getLayout(R.layout.header_activity_details), null);
            }

            final Button expandBtn = (Button) convertView.findViewById(R.id.expand_btn);

            String title = titleActivities.get(section);

            // "no:" is stripped first, so a title such as "no:video-youtube:Intro" is still
            // handled as a YouTube header.
            if (title.startsWith(PREFIX_NO)) {
                title = title.replace(PREFIX_NO, "");
                expandBtn.setVisibility(View.INVISIBLE);
            }

            // YouTube headers have no expand button, and tapping the header opens the section's
            // first row as an embed link.
            if (title.startsWith(PREFIX_YOUTUBE)) {
                title = title.replace(PREFIX_YOUTUBE, "");
                expandBtn.setVisibility(View.GONE);

                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String videoLink = activities.get(section).get(0);
                        navigateToYoutube(videoLink);
                    }
                });
            } else {
                // Visibility is worked out again from the raw title, because a recycled header may
                // have been hidden by another section.
                expandBtn.setVisibility(titleActivities.get(section).startsWith(PREFIX_NO) ? View.INVISIBLE : View.VISIBLE);
                expandBtn.setText(states.get(section) ? "-" : "+");
                // A header plays video if its section is videoIndex or its title, with any "no:"
                // stripped, starts with "video:".
                final boolean isVideoRow = section == videoIndex || title.startsWith(PREFIX_VIDEO);

                Log.d("Dev", "title: " + title + " isVideo: " + isVideoRow);


                title = title.replace(PREFIX_VIDEO, "");

                // A tap anywhere on the header is forwarded to the button, so both follow the same
                // path.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expandBtn.performClick();
                    }
                });

                expandBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Video headers play the section's first row as a video ID. All other
                        // headers flip the section's expanded flag and refresh the list to show or
                        // hide its rows.
                        if (isVideoRow) {
                            String videoID = activities.get(section).get(0);
                            playVideo(videoID);
                        } else {
                            states.set(section, !states.get(section));
                            notifyDataSetChanged();
                        }
                    }
                });
            }

            TextView textView = (TextView) convertView.findViewById(R.id.title);
            textView.setText(title);

            return convertView;
        }
    }

}
