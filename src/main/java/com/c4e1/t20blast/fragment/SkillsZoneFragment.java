/*
 * Shows the skills zone menu of seven buttons on a ZSplashScreenView, laid out from rectangles
 * that ZPlists gives for SkillZone.plist. Instead of routing taps by index, each button has its
 * own listener field. The first and last listeners load information by name, and the five between
 * them open a WeekFragment with week tags 0 to 4 through MainActivity.openFragmentWithTabId.
 * onCreateView must run before any tap, because it stores the MainActivity that openWeekFragment
 * relies on.
 */
package com.c4e1.t20blast.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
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

public class SkillsZoneFragment extends Fragment {
	/**
	 * Each of these two constants serves as both a button title and the InformationLoader key, so
	 * the label and the lookup name cannot drift apart.
	 */
	private static final String ACTIVITIES_FOR_HOME = "Activities For Home";

	private static final String ABOUT_THE_SKILL_ZONE = "About the Skills Zone";

	public static final String TAG = "SkillsZoneFragment";
	
	private final String filePlistName = "SkillZone.plist";
	
	private String[] buttonTitles;
	
	/**
	 * Cast from getActivity in onCreateView, so hosting this fragment in anything but MainActivity
	 * throws ClassCastException there.
	 */
	private MainActivity activity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ZSplashScreenView splashScreenView = (ZSplashScreenView)inflater.inflate(R.layout.view_splash_screen, container, false);
		activity = (MainActivity) getActivity();
		boolean isPortrait = true;
		boolean hasOrientation = false;
		
		ArrayList<View.OnClickListener> buttonListeners = new ArrayList<View.OnClickListener>();
		
		String [] tempTitles = {ABOUT_THE_SKILL_ZONE, "Week 1 & 2", "Week 3 & 4", "Week 5 & 6", "Week 7 & 8", "Additional Activities", ACTIVITIES_FOR_HOME};
		buttonTitles = tempTitles;
		
		// Add listener
		buttonListeners.add(listenerAbout);
		buttonListeners.add(listenerWeek1_2);
		buttonListeners.add(listenerWeek3_4);
		buttonListeners.add(listenerWeek5_6);
		buttonListeners.add(listenerWeek7_8);
		buttonListeners.add(listenerAdditionActivities);
		buttonListeners.add(listenerHomeActivities);
		
		ZPercentButtonPosition [] tempPortraitButtonRects = ZPlists.getButtonRects(getActivity(), filePlistName, ViewUtility.RATIO, isPortrait);
		int [] landscapeBackgroundId = new int[]{};

		splashScreenView.setUpLayout(getActivity()
				, ViewUtility.PORTRAIT_BACKGROUND_ID, landscapeBackgroundId
				, tempPortraitButtonRects, null, hasOrientation
				, buttonTitles, ViewUtility.BUTTON_BACKGROUND_ID, buttonListeners);
		return splashScreenView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ActionBarUtils.setTitle((AppCompatActivity) getActivity(), getResources().getString(R.string.tab_skills_zone));
		ActionBarUtils.showInfoButton((AppCompatActivity) getActivity());
	}
	
	private void openFragment(Fragment fragment) {
		ViewUtility.openFragmentByAddToBackStack((AppCompatActivity) getActivity(), fragment, R.id.frame_layout, SkillsZoneFragment.TAG); 
		
	}
	
	View.OnClickListener listenerAbout = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			InformationLoader.loadInformationForButtonName(getActivity(), ABOUT_THE_SKILL_ZONE);
		}
	};
	
	/**
	 * The week pairs map to tags 0 to 3 in order, so "Week 5 & 6" opens tag 2.
	 */
	View.OnClickListener listenerWeek1_2 = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			openWeekFragment(0);
		}
	};
	
	View.OnClickListener listenerWeek3_4 = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			openWeekFragment(1);
		}
	};
	
	View.OnClickListener listenerWeek5_6 = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			openWeekFragment(2);
		}
	};
	
	View.OnClickListener listenerWeek7_8 = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			openWeekFragment(3);
		}
	};
	
	/**
	 * Additional activities continue the sequence as tag 4, which is the last week tag used.
	 */
	View.OnClickListener listenerAdditionActivities = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			openWeekFragment(4);
		}
	};
	
	View.OnClickListener listenerHomeActivities = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			InformationLoader.loadInformationForButtonName(getActivity(), ACTIVITIES_FOR_HOME);
		}
	};
	
	
	/**
	 * weekTag is assigned before the fragment is passed to MainActivity, so the value is set
	 * before anything can display it. The fragment is opened with the R.id.tab_skill tab id.
	 */
	private void openWeekFragment(int weekTag) {
		WeekFragment weekFragment = new WeekFragment();
		weekFragment.weekTag = weekTag;

		activity.openFragmentWithTabId(weekFragment, R.id.tab_skill);
	}
}
