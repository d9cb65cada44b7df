/*
 * Shows the rules menu of five buttons on a ZSplashScreenView, positioned by rectangles that
 * ZPlists gives for Rules.plist. Each button loads information named by its title through
 * InformationLoader. buttonTitles is set when the fragment is constructed, so the listener loop in
 * onCreateView and tapOnRulesMenu read the same array. onResume re-applies the rules tab title and
 * the info button whenever the fragment resumes.
 */
package com.c4e1.t20blast.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.model.InformationLoader;
import com.c4e1.t20blast.utils.ActionBarUtils;
import com.c4e1.t20blast.utils.ViewUtility;
import com.privotra.support.ZPercentButtonPosition;
import com.privotra.support.ZPlists;
import com.privotra.support.view.ZSplashScreenView;

import java.util.ArrayList;

public class RulesFragment extends Fragment {
	
	public static final String TAG = "RulesFragment";
	
	private final String filePlistName = "Rules.plist";
	
	private String [] htmlFiles = new String[]{
			"milo_t20_blast_batting.jpg", 
			"milo_t20_blast_bowling.jpg", 
			"milo_t20_blast_double_zone.jpg", 
			"milo_t20_blast_no_balls_and_wides.jpg", 
			"milo_t20_blast_free_hit_rule.jpg"
	};
	
	/**
	 * Order matters here because the button at position i gets listener i, which loads
	 * buttonTitles[i]; for example, position 3 loads "No Balls & Wides".
	 */
	private String [] buttonTitles = new String[]{
			"Batting", "Bowling", "Double Scoring Zone",
			"No Balls & Wides", "Free Hit"		
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ZSplashScreenView splashScreenView = (ZSplashScreenView)inflater.inflate(R.layout.view_splash_screen, container, false);
		boolean isPortrait = true;
		boolean hasOrientation = false;
		
		ArrayList<View.OnClickListener> buttonListeners = new ArrayList<View.OnClickListener>();
		
		// One listener per title, each capturing its own index so that taps are not all routed to
		// the last value of i.
		for (int i = 0; i < buttonTitles.length; i++) {
			final int index = i;
			buttonListeners.add(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					tapOnRulesMenu(index);
				}
			});
		}
		
		ZPercentButtonPosition [] tempPortraitButtonRects = ZPlists.getButtonRects(getActivity(), filePlistName, ViewUtility.RATIO, isPortrait);
		// Landscape backgrounds stay empty and hasOrientation is false, so the buttons are laid
		// out only by the portrait rectangles from the plist.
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
		ActionBarUtils.setTitle((AppCompatActivity) getActivity(), getResources().getString(R.string.tab_rules));
		ActionBarUtils.showInfoButton((AppCompatActivity) getActivity());
	}
	
	// Open Info Screen
	private void tapOnRulesMenu(int imageIndex) {
		InformationLoader.loadInformationForButtonName(getActivity(), buttonTitles[imageIndex]);
	}
}
