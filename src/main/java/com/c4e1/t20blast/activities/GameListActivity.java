/*
 * Lists saved game sessions, either the completed ones or the ones in progress as chosen by an
 * intent extra, and shows one label per session. Tapping a row normally returns that session's ID
 * with RESULT_OK. While the menu toggle is on, a tap asks to mark the game completed (in-progress
 * list) or to delete it (completed list) instead. After either change the sessions are reloaded
 * from DataHelper, the labels are rebuilt, and the adapter is refilled. gameSessionArray and
 * gameInfoArray are parallel lists, and a row's index in one is its index in the other.
 */
package com.c4e1.t20blast.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.model.Constant;
import com.c4e1.t20blast.model.DataHelper;
import com.c4e1.t20blast.model.GameSession;
import com.c4e1.t20blast.model.LogicController;

import java.util.ArrayList;
import java.util.List;

public class GameListActivity extends Activity {

	
	
	/**
	 * Boolean intent extra key. When true, completed sessions are listed, and when false or
	 * absent, sessions in progress are listed.
	 */
	public static final String IsCompletedGames = "Is Completed Games";
	
	private List<GameSession> gameSessionArray;
	private List<String> gameInfoArray;
	private DataHelper dataHelper;
	private boolean isCompletedGames;
	/**
	 * Toggled by the menu item. While true, a row tap opens the complete or delete dialog instead
	 * of returning a session.
	 */
	private boolean isForceCompleting;
	private ArrayAdapter<String> arrayAdapter;
	/**
	 * Index of the tapped row's label in gameInfoArray. gameInfoArray is built in the same order
	 * as gameSessionArray, so it indexes the session directly.
	 */
	private int chosenPosition;
	
	private static final int COMPLETE_ALERT = 0;
	private static final int DELETE_ALERT = 1;
	
	private TextView instructionView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_list);
		
		isCompletedGames = getIntent().getBooleanExtra(IsCompletedGames, false);
		dataHelper = new DataHelper();
		// The sessions must be loaded before setupGameInfos runs, because it builds one label per
		// loaded session.
		gameSessionArray = dataHelper.selectGameSessions(isCompletedGames);
		
		setupGameInfos();
		
		instructionView = (TextView) findViewById(R.id.instructionView);
		instructionView.setVisibility(View.GONE);
		
		ListView listView = (ListView)findViewById( android.R.id.list );
		// The adapter starts on the gameInfoArray list built just above. Later refreshes replace
		// its contents through clear and addAll.
		arrayAdapter = new ArrayAdapter<String>(
                this,
                R.layout.activity_game_list_item,
                gameInfoArray);
		listView.setAdapter(arrayAdapter);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// While the list is filtered, positions count only the shown rows. The shown label
				// is the same String object that setupGameInfos stored, so it is looked up by
				// identity; equal labels of two games stay apart.
				Object label = parent.getItemAtPosition(position);
				for (chosenPosition = 0; gameInfoArray.get(chosenPosition) != label; chosenPosition++);
				if (isForceCompleting == true && isCompletedGames == false) {
					showDialog(COMPLETE_ALERT);
				} else if (isForceCompleting == true && isCompletedGames == true) {
					showDialog(DELETE_ALERT);
				} else {
					Intent returnData = new Intent(); 
					returnData.putExtra(ResultListActivity.GameSessionID, gameSessionArray.get(chosenPosition).getGameID());
					setResult(RESULT_OK,returnData);  
					finish(); 
				}
				
			}
		});
		
		if (getActionBar() != null) {
			// The custom action bar view is shown only for the in-progress list.
			getActionBar().setDisplayShowCustomEnabled(!isCompletedGames);
		}
		
		if(isCompletedGames){
			String title = getString(R.string.title_activity_game_completed);
            setTitle("Back          " + title);
		}
		else{
			String title = getString(R.string.title_activity_game_progress);
            setTitle("Back          " + title);
		}

	}

	@Override
	protected void onStop() {
		// Both onStop and onDestroy report GameListActivityResult as the result code.
		setResult(Constant.GameListActivityResult);
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		setResult(Constant.GameListActivityResult);
		super.onDestroy();
	}
	
	private void setupGameInfos(){
		// A new list is built on each call, in the same order as gameSessionArray. For example, a
		// session between teams "Lions" and "Tigers" gives "<short date> Lions v.s Tigers".
		gameInfoArray = new ArrayList<String>();
		for(GameSession gameSession : gameSessionArray){
			int team1ID = gameSession.getTeam1ID();
			int team2ID = gameSession.getTeam2ID();
			String team1Name = dataHelper.getTeamName(team1ID);
			String team2Name = dataHelper.getTeamName(team2ID);
			
			String createdDateString = LogicController.convertDateToShortFormat(gameSession.getDateCreated());
			String resultString = createdDateString + " " + team1Name + " v.s " + team2Name;
			gameInfoArray.add(resultString);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);
		switch (id){
		case COMPLETE_ALERT:
			alert.setTitle(R.string.complete_alert_title);
			alert.setPositiveButton(R.string.ok_message, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Marks the tapped session completed and saves it. Reloading the same
					// category, the in-progress list, then drops that game from the rows.
					GameSession chosenGameSession = gameSessionArray.get(chosenPosition);
					chosenGameSession.setIsGameCompleted(Constant.TRUE);
					LogicController.updateGameSession(chosenGameSession);
					
					gameSessionArray = dataHelper.selectGameSessions(isCompletedGames);
					Log.d("t20blast", "game sessions: " + gameSessionArray);
					setupGameInfos();
					// The adapter is emptied and refilled from the new labels, so the shown rows
					// match the reloaded sessions.
					arrayAdapter.clear();
					arrayAdapter.addAll(gameInfoArray);
					arrayAdapter.notifyDataSetChanged();

				}
			});
			alert.setNegativeButton(R.string.cancel_message, null);
			break;
		case DELETE_ALERT:
			alert.setTitle(R.string.delete_alert_title);
			alert.setPositiveButton(R.string.ok_message, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					GameSession chosenGameSession = gameSessionArray.get(chosenPosition);
					// Deletes by game ID, then reloads the completed sessions and refreshes the
					// rows the same way as the complete action.
					dataHelper.deleteGameSession(chosenGameSession.getGameID());
					gameSessionArray = dataHelper.selectGameSessions(isCompletedGames);
					setupGameInfos();
					arrayAdapter.clear();
					arrayAdapter.addAll(gameInfoArray);
					arrayAdapter.notifyDataSetChanged();
					
				}
			});
			alert.setNegativeButton(R.string.cancel_message, null);
			break;
		}
		dialog = alert.create();
		dialog.show();
		// Returned to showDialog, which keeps it and dismisses it with the activity.
		return dialog;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_game_list, menu);
		return true;
	}

	private void setTitleForMenuItem(MenuItem menuItem){
		// The in-progress list offers force-complete, and the completed list offers delete.
		if(isCompletedGames == false){
			menuItem.setTitle(R.string.force_complete);
		}
		else{
			menuItem.setTitle(R.string.delete_message);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The title is set again each time the menu is prepared, so it matches the list type.
		MenuItem menuItem = menu.findItem(R.id.menu_force_complete);
		setTitleForMenuItem(menuItem);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;

    	switch(item.getItemId()){
	        case R.id.menu_force_complete:
	            // Each tap flips the mode. While it is on, the item reads as cancel and the
	            // instruction text is shown. Turning it off restores the item's normal title and
	            // hides the instruction text.
	            isForceCompleting = !isForceCompleting;
	            
	            if(isForceCompleting){

		            item.setTitle(R.string.cancel_message);
	            	instructionView.setVisibility(View.VISIBLE);
	            }
	            else{
	            	setTitleForMenuItem(item);
	            	instructionView.setVisibility(View.GONE);
	            }
	            
	            // The toggle returns false, so the selection is not reported as consumed.
	            consumed = false;
	            break;
	        case android.R.id.home:
	        	finish();
	            break;
	        default:
	            consumed = super.onOptionsItemSelected(item);
	            break;
    	}

    	return consumed;
	}
}
