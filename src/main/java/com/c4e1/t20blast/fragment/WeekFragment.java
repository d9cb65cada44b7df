/*
 * Builds the button screen for one week of the outdoor skill zone. It reads a plist that maps
 * "Outdoor" to a list of weeks, takes the week at index weekTag, and turns each title in that week
 * into a button whose click loads details for that title. The number of titles decides which plist
 * supplies the button positions. onResume then sets the action bar title and a back button to the
 * skills zone, so weekTag must be set before the view is created.
 */
package com.c4e1.t20blast.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.activities.MainActivity;
import com.c4e1.t20blast.model.InformationLoader;
import com.c4e1.t20blast.utils.ActionBarUtils;
import com.c4e1.t20blast.utils.ViewUtility;
import com.privotra.support.ZPercentButtonPosition;
import com.privotra.support.ZPlists;
import com.privotra.support.view.ZSplashScreenView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WeekFragment extends Fragment {

    private final String WEEK_CONTENT = "SkillZoneWeeksContent.plist";

    /**
     * Index of the week inside the "Outdoor" list, read both when the view is built and on each
     * click; for example, 0 selects the first week.
     */
    public int weekTag = 0;

    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.view_splash_screen, container, false);

        // Cached so onResume can use it for the action bar; it is only assigned here, so onResume
        // relies on onCreateView having run first.
        activity = (MainActivity) getActivity();

        // The layout's root view is the splash screen view itself
        ZSplashScreenView splashScreenView = (ZSplashScreenView) rootView;

        String mainKey = "Outdoor";
        Map<String, List<List<String>>> plistContent = ZPlists.loadMap(getActivity(), WEEK_CONTENT);
        List<List<String>> weekLists = plistContent.get(mainKey);
        // List.get throws if weekTag is not below the number of weeks in the plist.
        final List<String> weekContent = weekLists.get(weekTag);

        String plistName = "";
        // Button layouts exist only for 2, 3 or 9 titles; any other count leaves plistName empty.
        if (weekContent.size() == 2) {
            plistName = "SkillZone_2.plist";
        } else if (weekContent.size() == 3) {
            plistName = "SkillZone_3.plist";
        } else if (weekContent.size() == 9) {
            plistName = "SkillZone_Activities.plist";
        }
        // Titles and callbacks are built in the same order, so button i shows title i and runs
        // callback i.
        String[] buttonTitlesInStringArray = new String[weekContent.size()];
        weekContent.toArray(buttonTitlesInStringArray);

        ArrayList<View.OnClickListener> buttonCallbacks = new ArrayList<View.OnClickListener>();

        for (int i = 0; i < weekContent.size(); i++) {
            // Each listener needs its own fixed copy of the loop index to look up its title when
            // clicked.
            final int finalI = i;
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String activityKey = weekContent.get(finalI);
                    // The title serves as both the activity key and the PDF base name, so a title
                    // T opens "T.pdf" with the current weekTag.
                    InformationLoader.setupActivityDetailsForCSV(getActivity(), activityKey, weekTag, activityKey + ".pdf");
                }
            };
            buttonCallbacks.add(listener);
        }

        ZPercentButtonPosition[] tempPortraitButtonRects = ZPlists.getButtonRects(getActivity(), plistName, ViewUtility.RATIO, true);
        // Only portrait positions are supplied; the landscape backgrounds are left empty.
        int[] landscapeBackgroundId = {};

        splashScreenView.setUpLayout(getActivity(), ViewUtility.PORTRAIT_BACKGROUND_ID, landscapeBackgroundId, tempPortraitButtonRects, null, false,
                buttonTitlesInStringArray, ViewUtility.BUTTON_BACKGROUND_ID, buttonCallbacks);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set in onResume rather than once, so the back action and title are restored each time
        // this fragment comes back to the front.
        ActionBarUtils.showBackButton(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openFragmentWithTabId(new SkillsZoneFragment(), R.id.tab_skill);
            }
        });
        ActionBarUtils.setTitle(activity, getResources().getString(R.string.title_skillzone_outdoor));

    }

}
