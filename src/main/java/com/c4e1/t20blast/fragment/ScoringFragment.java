/*
 * Shows the scoring menu of six buttons, each routed by position through tapOnScorerMenu. The
 * first two load information named by their titles. The third opens the scoring PDF asset in
 * ZPDFViewActivity. The last three start activities for a result on the host MainActivity: one
 * creates a game, and two list in-progress or completed games. Those calls go through the activity
 * field captured in onCreateView, so their results return to MainActivity rather than to this
 * fragment.
 */
package com.c4e1.t20blast.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.activities.CreateGameActivity;
import com.c4e1.t20blast.activities.GameListActivity;
import com.c4e1.t20blast.activities.MainActivity;
import com.c4e1.t20blast.model.Constant;
import com.c4e1.t20blast.model.InformationLoader;
import com.c4e1.t20blast.utils.ActionBarUtils;
import com.c4e1.t20blast.utils.ViewUtility;
import com.privotra.support.ZPDFViewActivity;
import com.privotra.support.ZPercentButtonPosition;
import com.privotra.support.ZPlists;
import com.privotra.support.view.ZSplashScreenView;

import java.util.ArrayList;

public class ScoringFragment extends Fragment {
	public static final String TAG = "ScoringFragment";
	private final String filePlistName = "Scoring.plist";
	private String[] buttonTitles = new String [] {"Scoring Instructions", "Scoring Video", "Score Sheet PDF", "New Game", "Game In Progress", "Completed Games"};
	/**
	 * Assigned by a cast in onCreateView, so a host other than MainActivity throws
	 * ClassCastException there.
	 */
	private MainActivity activity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ZSplashScreenView splashScreenView = (ZSplashScreenView)inflater.inflate(R.layout.view_splash_screen, container, false);
		activity = (MainActivity) getActivity();	
		
		boolean isPortrait = true;
		boolean hasOrientation = false;
		
		ArrayList<View.OnClickListener> buttonListeners = new ArrayList<View.OnClickListener>();
		// Each listener captures its index, which tapOnScorerMenu uses directly as its switch
		// value.
		for (int i = 0; i < buttonTitles.length; i++) {
			final int index = i;
			buttonListeners.add(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					tapOnScorerMenu(index);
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
		ActionBarUtils.setTitle((AppCompatActivity) getActivity(), getResources().getString(R.string.tab_scoring));
		ActionBarUtils.showInfoButton((AppCompatActivity) getActivity());
	}
	
	// Open Info Screen
	private void tapOnScorerMenu(int imageIndex) {
		// Cases follow the order of buttonTitles, so reordering the titles changes what each
		// button does. Cases 0 and 1 differ only in the title they pass.
		switch (imageIndex) {
		case 0:
			InformationLoader.loadInformationForButtonName(getActivity(), buttonTitles[imageIndex]);
			break;
		case 1:
			InformationLoader.loadInformationForButtonName(getActivity(), buttonTitles[imageIndex]);
			break;
			
		case 2:
			// The PDF is named by asset file name under the ASSET_FILE_NAME extra given to
			// ZPDFViewActivity.
			String pdfName = "scoring_instructions.pdf";
			Intent intentPDFView = new Intent(getActivity(), ZPDFViewActivity.class);
			intentPDFView.putExtra("ASSET_FILE_NAME", pdfName);
			getActivity().startActivity(intentPDFView);
			break;
			
		case 3:
			
			// The new game gets a maximum over count of 4 as an extra, and its result returns to
			// MainActivity under request code 6.
			Intent intent = new Intent(activity, CreateGameActivity.class);
			intent.putExtra("game maximum over count", 4);
			activity.startActivityForResult(intent, 6);
			
			break;
			
		case 4:
			Intent intent4 = new Intent(activity, GameListActivity.class);
			// Both list buttons open the same GameListActivity. This flag alone selects
			// in-progress (false) or completed (true) games; the chosen game (request code 2)
			// is delivered to MainActivity, which opens it in the scorer.
			intent4.putExtra(GameListActivity.IsCompletedGames, false);
			activity.startActivityForResult(intent4, Constant.GameListActivityResult);
			break;
			
		case 5:
			Intent intent5 = new Intent(activity, GameListActivity.class);
			intent5.putExtra(GameListActivity.IsCompletedGames, true);
			activity.startActivityForResult(intent5, Constant.GameListActivityResult);
			break;
			
		// Indexes outside 0 to 5 do nothing.
		default:
			break;
		}
		
		
	}
}
