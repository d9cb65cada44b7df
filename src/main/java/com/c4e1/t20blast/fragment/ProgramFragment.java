/*
 * Builds the program management menu of seven titled buttons on a ZSplashScreenView, with each
 * button's listener passing its index to tapOnFormatMenu. Indexes 4 and 5 load a named image.
 * Index 2 manages reminder dates through ReminderDateWorker: with none stored it opens a date
 * picker, and a picked date becomes ten weekly dates that replace the stored ones before the
 * reminder controller shows them. When that controller finishes, its list replaces the stored
 * dates again. Every other index loads information named by its button title, so onCreateView must
 * fill buttonTitles before any tap.
 */
package com.c4e1.t20blast.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.greendao.dbmodel.worker.ReminderDateWorker;
import com.c4e1.t20blast.model.InformationLoader;
import com.c4e1.t20blast.utils.ActionBarUtils;
import com.c4e1.t20blast.utils.ViewUtility;
import com.callavia.library.ZCADatePicker.ZCADatePickerDelegate;
import com.callavia.library.ZCADatePicker.ZCADatePickerDialog;
import com.callavia.library.ZCADateReminder.ZCADateReminderDelegate;
import com.callavia.library.ZCADateReminder.ZCADateReminderViewController;
import com.privotra.support.ZPercentButtonPosition;
import com.privotra.support.ZPlists;
import com.privotra.support.view.ZSplashScreenView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ProgramFragment extends Fragment implements ZCADatePickerDelegate, ZCADateReminderDelegate {
	public static final String TAG = "ProgramFragment";

	private final String filePlistName = "MainMenu.plist";
	/**
	 * Also the information key used when the first button is tapped, since tapOnFormatMenu falls
	 * through to buttonTitles[0] for index 0.
	 */
	private final String INTRODUCTION_EXPERIENCE = "Introduction & Experience";
	
	/**
	 * Filled in onCreateView and indexed by tapOnFormatMenu, so positions here must agree with the
	 * index constants there.
	 */
	private String[] buttonTitles;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ZSplashScreenView splashScreenView = (ZSplashScreenView)inflater.inflate(R.layout.view_splash_screen, container, false);
		
		boolean isPortrait = true;
		boolean hasOrientation = false;
		
		ArrayList<View.OnClickListener> buttonListeners = new ArrayList<View.OnClickListener>();

		String[] tempTitles = {INTRODUCTION_EXPERIENCE, "Format", "Set Program Date", "Ground & Equipment", "Ground Set Up",  "Event Day Setup", "Program Safety"};
		buttonTitles = tempTitles;
		// Each listener captures its own copy of the loop index, so button i calls
		// tapOnFormatMenu(i) and not the final value of i.
		for (int i = 0; i < buttonTitles.length; i++) {
			final int index = i;
			buttonListeners.add(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					tapOnFormatMenu(index);
				}
			});
		}
		
		ZPercentButtonPosition [] tempPortraitButtonRects = ZPlists.getButtonRects(getActivity(), filePlistName, ViewUtility.RATIO, isPortrait);
		// Only portrait data is supplied: the landscape backgrounds are empty, the landscape
		// rectangles are null and hasOrientation is false.
		int [] landscapeBackgroundId = new int[]{};
		
		splashScreenView.setUpLayout(getActivity()
				, ViewUtility.PORTRAIT_BACKGROUND_ID
				, landscapeBackgroundId, tempPortraitButtonRects, null, hasOrientation
				, buttonTitles, ViewUtility.BUTTON_BACKGROUND_ID, buttonListeners);
		return splashScreenView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ActionBarUtils.setTitle((AppCompatActivity) getActivity(), "Program Management");
		ActionBarUtils.showInfoButton((AppCompatActivity) getActivity());
	}
	
	View.OnClickListener listenerIntroductionExperience = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			InformationLoader.loadInformationForButtonName(getActivity(), INTRODUCTION_EXPERIENCE);
		}
	};
	
	// Open Info Screen
	private void tapOnFormatMenu(int imageIndex) {
		// These are positions in buttonTitles: 2 is "Set Program Date", 4 "Ground Set Up" and 5
		// "Event Day Setup". Reordering the titles requires changing these.
		final int GROUND_SETUP_INDEX = 4;
		final int EVENT_SETUP_INDEX = 5;
		final int SET_PROGRAM_DATE_INDEX = 2;
		HashMap<Integer, String> imageMap = new HashMap<>();
		imageMap.put(GROUND_SETUP_INDEX, "milo_t20_blast_deliverers_handbook_ground_setup");
		imageMap.put(EVENT_SETUP_INDEX, "milo_t20_blast_deliverers_handbook_event_setup");
		
		if(imageIndex == GROUND_SETUP_INDEX || imageIndex == EVENT_SETUP_INDEX){
			InformationLoader.loadImageForButtonName(getActivity(), imageMap.get(imageIndex));
		}else{
			if(imageIndex == SET_PROGRAM_DATE_INDEX){
				// Set Program Date button
				List<Date> reminderDate = ReminderDateWorker.fetchAllDates();
				// An empty list means no first session has been set yet, so the picker asks for
				// one. Otherwise the stored list goes straight to the reminder controller.
				if(reminderDate.size() == 0) {
					showAlert();
				} else {
					showDateRemider(reminderDate);
				}
			} else {
				InformationLoader.loadInformationForButtonName(getActivity(), buttonTitles[imageIndex]);				
			}
		}
		
	}
	
	public void showAlert() {
		String instruction = "Set the date of your first session here.\n This will activate the app’s reminder schedule for your program's critical dates";
		ZCADatePickerDialog zcaDatePicker = new ZCADatePickerDialog(getActivity(), this);
    zcaDatePicker.setInstruction(instruction);
		zcaDatePicker.show();
	}
	
	public void showDateRemider(List<Date> dates) {
		ZCADateReminderViewController dateReminderViewController = new ZCADateReminderViewController(getActivity());
		dateReminderViewController.setupReminderDates(dates, this);
		dateReminderViewController.show();
	}
	
	/**
	 * getTime is read before each add, so the first entry is the given date itself. For a start on
	 * day 0 the list holds days 0, 7, 14 and so on up to 63.
	 */
	public List<Date> initDates(Date date) {
		List<Date> dates = new ArrayList<>();
		Calendar lastCalendar = Calendar.getInstance();
		lastCalendar.setTime(date);
		
		for (int i = 0; i < 10; i++) {
			dates.add(lastCalendar.getTime());
			lastCalendar.add(Calendar.DATE, 7);
			System.out.println(" Date " + i + " : " + lastCalendar.getTime());
		}

		return dates;
	}
	
	@Override
	public void zcaDatePickerPickedDate(Date date) {
		List<Date> dates = initDates(date);
		
		// Deleting first leaves only the new schedule stored instead of appending it to an old
		// one.
		ReminderDateWorker.deleteAllDates();
		ReminderDateWorker.insertDates(dates);
		
		// set reminder date 
		showDateRemider(dates);
	}
	
	@Override
	public void zcaDateReminderDone(List<Date> dates) {
		// Save into database
		ReminderDateWorker.deleteAllDates();
		ReminderDateWorker.insertDates(dates);
	}
}
