/*
 * The app's main screen: a tab bar whose TextView tabs each swap a fragment into one frame, with
 * the first tab opened at start-up. A fragment opened for a tab is remembered by the tab's view ID
 * and reused when that tab is tapped again. A single ScorerFragment is shown under the score tab
 * when a game session ID arrives, either from a direct call or from an activity result, and batter
 * or bowler results are forwarded to it. Start-up also shows a contact dialog when the logo is
 * tapped, starts a Flurry session and RegistrationService, and asks for external-storage write
 * permission.
 */
package com.c4e1.t20blast.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.fragment.ProgramFragment;
import com.c4e1.t20blast.fragment.ResponsibilitiesFragment;
import com.c4e1.t20blast.fragment.RulesFragment;
import com.c4e1.t20blast.fragment.ScorerFragment;
import com.c4e1.t20blast.fragment.ScoringFragment;
import com.c4e1.t20blast.fragment.SkillsZoneFragment;
import com.c4e1.t20blast.model.Constant;
import com.c4e1.t20blast.notification.RegistrationService;
import com.c4e1.t20blast.utils.ActionBarUtils;
import com.c4e1.t20blast.utils.FlurryLogUtility;
import com.callavia.library.ZCAContactDialog;

import java.util.HashMap;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Maps a tab's view ID to the fragment last opened under that tab. openFragmentWithTabId
     * writes to it, and onClick reads from it.
     */
    private HashMap<Integer, Fragment> currentFragmentMap = new HashMap<Integer, Fragment>();
    /**
     * ID of the tab whose fragment is shown. It starts at 0, so the first tab tap never counts as
     * re-tapping the current tab.
     */
    private int currentTabId = 0;
    private LinearLayout tabBar;
    /**
     * Set once the storage prompt has been shown, so closing the prompt, which resumes this
     * activity, does not bring it back at once.
     */
    private boolean isStoragePermissionRequested = false;
    /**
     * A single instance, reused for every scored game. Opening it overwrites the score tab's entry
     * in currentFragmentMap.
     */
    private ScorerFragment scorerFragment = new ScorerFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ActionBarUtils.setup(this, "Title", null, null, null);
        ActionBarUtils.showInfoButton(this);

        ActionBarUtils.getCustomView(this).findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZCAContactDialog dialog = new ZCAContactDialog(MainActivity.this, getResources().getString(R.string.dialog_contact_info));
                dialog.show();
            }
        });

        new FlurryLogUtility().setupSession();

        tabBar = (LinearLayout) findViewById(R.id.tab_bar);
        findViewById(R.id.tab_program).setOnClickListener(this);
        findViewById(R.id.tab_res).setOnClickListener(this);
        findViewById(R.id.tab_rule).setOnClickListener(this);
        findViewById(R.id.tab_skill).setOnClickListener(this);
        findViewById(R.id.tab_score).setOnClickListener(this);
        // Clicking the program tab in code runs onClick, which opens the first fragment and
        // highlights its tab.
        findViewById(R.id.tab_program).performClick();

        Intent i = new Intent(this, RegistrationService.class);
        startService(i);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // check for write permission

        if (!isStoragePermissionRequested && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // check for permission - if it is not there ask for it now, once per screen
            isStoragePermissionRequested = true;

            // The request code is 1, and this screen does not handle the permission result.
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Every TextView tab is reset to white first, so only the tapped tab ends up yellow.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            View view = tabBar.getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(Color.WHITE);
            }
        }

        // The tapped view is looked up inside tabBar by its ID and cast to TextView, so every tab
        // wired to this listener must be a TextView in the tab bar.
        TextView textView = (TextView) tabBar.findViewById(v.getId());
        textView.setTextColor(Color.YELLOW);

        Fragment currentFragment = currentFragmentMap.get(v.getId());
        if (currentFragment != null) {
            // Tapping the tab that is already shown does nothing more. A remembered fragment of
            // another tab is shown again without being recreated.
            if (currentTabId != v.getId()) {
                openFragmentWithTabId(currentFragment, v.getId());
                ActionBarUtils.hideRightButton(this);
            }
        } else {
            ActionBarUtils.hideRightButton(this);
            // The first visit to a tab creates its fragment. An ID outside these five cases opens
            // nothing.
            switch (v.getId()) {
                case R.id.tab_program:
                    openFragmentWithTabId(new ProgramFragment(), R.id.tab_program);
                    break;
                case R.id.tab_res:
                    openFragmentWithTabId(new ResponsibilitiesFragment(), R.id.tab_res);
                    break;
                case R.id.tab_skill:
                    openFragmentWithTabId(new SkillsZoneFragment(), R.id.tab_skill);
                    break;
                case R.id.tab_rule:
                    openFragmentWithTabId(new RulesFragment(), R.id.tab_rule);
                    break;
                case R.id.tab_score:
                    openFragmentWithTabId(new ScoringFragment(), R.id.tab_score);
                    break;
            }
        }
    }

    public void openWebViewWithFile(String url, String webTitle, String webImage, boolean isLandscape) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("FileUrl", url);
        intent.putExtra("WebTitle", webTitle);
        intent.putExtra("WebImage", webImage);
        intent.putExtra("IS_LANDSCAPE", isLandscape);

        startActivity(intent);
    }

    /**
     * The frame's content is replaced rather than stacked, and the change is not added to the back
     * stack, so Back leaves the activity instead of returning to the previous tab.
     */
    public void openFragmentWithTabId(Fragment fragment, int id) {
        currentTabId = id;
        ActionBarUtils.hideBackButton(this);
        currentFragmentMap.put(id, fragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_layout, fragment);
        ft.disallowAddToBackStack();
        ft.commit();
    }

    public void openScorerFragment(int gameSessionID) {
        scorerFragment.setGameSessionID(gameSessionID);
        openFragmentWithTabId(scorerFragment, R.id.tab_score);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("Test", "request code " + requestCode);
        // Either of these two request codes, when it returns OK, opens the scorer for the returned
        // session. The session ID is 0 if the result has none.
        if ((requestCode == 6 || requestCode == Constant.GameListActivityResult) && resultCode == RESULT_OK) {

            int gameSessionID = data.getIntExtra(ResultListActivity.GameSessionID, 0);
            scorerFragment.setGameSessionID(gameSessionID);
            openFragmentWithTabId(scorerFragment, R.id.tab_score);

        }
        if ((requestCode == Constant.REQUEST_CODE_BATTER || requestCode == Constant.REQUEST_CODE_BOWLER) && resultCode == RESULT_OK) {

            // Batter and bowler picks are handled by the scorer fragment, so the result is
            // forwarded as received.
            scorerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
