/*
 * Shows the responsibilities menu: four titled buttons on a ZSplashScreenView, placed by
 * rectangles obtained from ZPlists for TeamManager.plist. Each tap loads information named by that
 * button's title. onCreateView fills buttonTitles and builds one listener per title, and
 * tapOnTeamManager reads the same array by index. onResume sets the action bar title and info
 * button each time the fragment resumes.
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

public class ResponsibilitiesFragment extends Fragment {
	public static final String TAG = "ResponsibilitiesFragment";
	private final String filePlistName = "TeamManager.plist";
	private String[] buttonTitles;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ZSplashScreenView splashScreenView = (ZSplashScreenView)inflater.inflate(R.layout.view_splash_screen, container, false);
		
		boolean isPortrait = true;
		// This menu passes true for hasOrientation, yet it still supplies only portrait rectangles
		// and an empty landscape background list.
		boolean hasOrientation = true;
		
		String[] tempTitles = {"Program Coordinator", "Skills Zone Deliverer", "Team Manager", "Code of Conduct"};
		buttonTitles = tempTitles;
		
		ArrayList<View.OnClickListener> buttonListeners = new ArrayList<View.OnClickListener>();

		// Listener i captures index i, so titles and listeners stay aligned by position and button
		// i loads buttonTitles[i].
		for (int i = 0; i < buttonTitles.length; i++) {
			final int index = i;
			buttonListeners.add(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					tapOnTeamManager(index);
				}
			});
		}
		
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
		ActionBarUtils.setTitle((AppCompatActivity) getActivity(), getResources().getString(R.string.tab_responsibilities));
		ActionBarUtils.showInfoButton((AppCompatActivity) getActivity());
	}
	
	// Open Info Screen
	private void tapOnTeamManager(int imageIndex) {
		InformationLoader.loadInformationForButtonName(getActivity(), buttonTitles[imageIndex]);
	}
}
