/*
 * Turns the coach's choice of batting team into a stored game. The launching intent supplies both
 * team names and the over limit, and each button passes its own team first to createGame.
 * createGame stores the session and hands its ID back through setResult before closing. Leaving
 * with the action bar's back button finishes without setting a result, so the caller then sees
 * RESULT_CANCELED.
 */
package com.c4e1.t20blast.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.model.Constant;
import com.c4e1.t20blast.model.DataHelper;
import com.c4e1.t20blast.model.GameSession;
import com.c4e1.t20blast.utils.ActionBarUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the two team names from CreateGameActivity; the coach taps the team that bats first. The
 * game is created with that team as team 1 and its ID goes back under
 * ResultListActivity.GameSessionID.
 */
public class TeamSelectionActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_selection);

		String title = getString(R.string.title_activity_team_selection);
		ActionBarUtils.setup(this, title, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null);

		final String firstTeamName = getIntent().getStringExtra("first team name parameter");
		final String secondTeamName = getIntent().getStringExtra("second team name parameter");
		// A missing extra gives 0, which goes unchanged into the new GameSession.
		final int maximumOverCount = getIntent().getIntExtra(CreateGameActivity.GameMaximumOver, 0);

		Button firstTeamButton = (Button) findViewById(R.id.buttonTeam1);
		firstTeamButton.setText(firstTeamName);
		firstTeamButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first team's name leads, so it is stored as team 1 and bats first.
				createGame(firstTeamName, secondTeamName, maximumOverCount);
			}
		});

		Button secondTeamButton = (Button) findViewById(R.id.buttonTeam2);
		secondTeamButton.setText(secondTeamName);
		secondTeamButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The names are swapped here, so the second team is stored as team 1 and bats
				// first.
				createGame(secondTeamName, firstTeamName, maximumOverCount);
			}
		});
	}

	/**
	 * The batting team goes in as team 1, since a new game starts with team 1 batting.
	 */
	private void createGame(String battingTeamName, String fieldingTeamName, int maximumOverCount) {
		// The creation time is stored as text in Constant.DateFormat, formatted in the device's
		// default locale.
		String dateCreated = new SimpleDateFormat(Constant.DateFormat).format(new Date());
		GameSession gameSession = new GameSession(0, 0, dateCreated, Constant.FALSE, maximumOverCount);
		// The ID returned here is the only value handed back to the caller.
		int gameSessionID = new DataHelper().insertGameSessionWithTeams(gameSession, battingTeamName, fieldingTeamName);

		Intent intent = new Intent();
		intent.putExtra(ResultListActivity.GameSessionID, gameSessionID);
		// setResult has to come before finish, or the caller would not receive the ID.
		setResult(RESULT_OK, intent);
		finish();
	}
}
