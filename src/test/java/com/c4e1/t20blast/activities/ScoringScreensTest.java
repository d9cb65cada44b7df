/*
 * Robolectric tests of the Scoring menu's screens: creating a game, the in-progress and completed
 * game lists, and the summary of a played game. Each flow begins on MainActivity's Scoring tab,
 * where a menu button starts a screen for a result. The tests then build that screen from the
 * started intent, act on it, and pass its result back to MainActivity with receiveResult. When the
 * scorer fragment replaces the tab's content, the game id arrived through MainActivity's result
 * handling. The rows helper flattens a list's visible text into one string per row, so whole lists
 * are compared as plain strings.
 */
package com.c4e1.t20blast.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.fragment.ScorerFragment;
import com.c4e1.t20blast.model.Constant;
import com.c4e1.t20blast.model.DataHelper;
import com.c4e1.t20blast.model.GameSession;
import com.c4e1.t20blast.model.PlayedGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * New game, the game lists and the summary screen, started from the Scoring menu with the
 * results handed back through MainActivity.onActivityResult as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoringScreensTest {

	/**
	 * Grants the permission on the application shadow before every test, so MainActivity's
	 * permission check finds it already granted.
	 */
	@Before
	public void grantStorage() {
		// the coach has granted MainActivity's storage request before
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Depth-first search that returns the first TextView, buttons included, whose text equals the
	 * given text exactly, or null when none does.
	 */
	private static View findByText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findByText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** MainActivity with the Scoring tab open; taps the menu button with this title. */
	private static IntentForResult tapScoringMenu(MainActivity main, String title) {
		// The idle lets the Scoring tab's fragment be attached before its buttons are searched.
		main.findViewById(R.id.tab_score).performClick();
		ShadowLooper.idleMainLooper();
		// Throws a NullPointerException if no button with this title is on the tab.
		findByText(main.findViewById(R.id.frame_layout), title).performClick();
		// This is null if the tap started nothing for a result.
		return shadowOf(main).getNextStartedActivityForResult();
	}

	/**
	 * Builds one string per adapter row from whichever of the known text ids the row has and
	 * shows, joined by " | ". A row with none of them is read as a single TextView.
	 */
	private static List<String> rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String text = "";
			// text1 covers the plain list rows; the four numbered ids cover the summary rows with
			// several columns.
			for (int id : new int[]{android.R.id.text1, R.id.firstTextView, R.id.secondTextView, R.id.thirdTextView, R.id.fourthTextView}) {
				View view = row.getId() == id ? row : row.findViewById(id);
				// Hidden columns are skipped, so a summary row has only as many parts as it shows.
				if (view != null && view.getVisibility() == View.VISIBLE) {
					text += (text.isEmpty() ? "" : " | ") + ((TextView) view).getText();
				}
			}
			// Rows without any of these ids must themselves be TextViews, or the cast fails.
			rows.add(text.isEmpty() ? ((TextView) row).getText().toString() : text);
		}
		return rows;
	}

	/** Hands a finished screen's result to MainActivity and checks the scorer opens on that game. */
	private static void assertScorerOpensOn(MainActivity main, IntentForResult started, Activity finished, int gameID) {
		// The screen must have finished with RESULT_OK and carry the game id under
		// ResultListActivity.GameSessionID.
		assertTrue(finished.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(finished).getResultCode());
		Intent result = shadowOf(finished).getResultIntent();
		assertEquals(gameID, result.getIntExtra(ResultListActivity.GameSessionID, 0));
		// Hands the result to MainActivity on the intent it started, as Android would.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
		ShadowLooper.idleMainLooper();
		// The scorer fragment now fills the frame, which is the visible effect of MainActivity
		// receiving the game.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof ScorerFragment);
	}

	@Test
	public void newGameCreatesTheGameWithThePickedTeamBattingFirst() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		IntentForResult create = tapScoringMenu(main, "New Game");
		// New Game is started with request code 6.
		assertEquals(6, create.requestCode);
		// backing out of the screen hands back no game
		ActivityController<CreateGameActivity> left = Robolectric.buildActivity(CreateGameActivity.class, create.intent).setup();
		left.get().onBackPressed();
		// The backed-out screen is taken through pause, stop and destroy, and its result is still
		// cancelled afterwards.
		left.pause().stop().destroy();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(left.get()).getResultCode());
		CreateGameActivity createGame = Robolectric.buildActivity(CreateGameActivity.class, create.intent).setup().get();

		EditText team1 = (EditText) createGame.findViewById(R.id.editTextTeam1);
		EditText team2 = (EditText) createGame.findViewById(R.id.editTextTeam2);
		team1.setText("Hawks");
		// Done on the second field while it is empty brings up the empty-name alert, and no team
		// selection is started.
		team2.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(createGame.getString(R.string.empty_name_message), shadowOf(alert).getMessage().toString());
		assertEquals(null, shadowOf(createGame).getNextStartedActivityForResult());

		team2.setText("Owls");
		team2.onEditorAction(EditorInfo.IME_ACTION_DONE);
		IntentForResult select = shadowOf(createGame).getNextStartedActivityForResult();
		assertEquals(TeamSelectionActivity.class.getName(), select.intent.getComponent().getClassName());
		// Team selection runs as a nested request with code 7 and receives the default maximum
		// overs, 4.
		assertEquals(7, select.requestCode);
		assertEquals(4, select.intent.getIntExtra(CreateGameActivity.GameMaximumOver, 0));

		TeamSelectionActivity selection = Robolectric.buildActivity(TeamSelectionActivity.class, select.intent).setup().get();
		View owlsButton = findByText(selection.findViewById(android.R.id.content), "Owls");
		assertNotNull(findByText(selection.findViewById(android.R.id.content), "Hawks"));
		// The team whose button is pressed becomes team 1, the side that bats first, and the other
		// becomes team 2.
		owlsButton.performClick();

		// The selection screen has already stored the game; its result carries the new game's id.
		int gameID = shadowOf(selection).getResultIntent().getIntExtra(ResultListActivity.GameSessionID, 0);
		DataHelper db = new DataHelper();
		GameSession game = db.getGameSession(gameID);
		assertEquals("Owls", db.getTeamName(game.getTeam1ID()));
		assertEquals("Hawks", db.getTeamName(game.getTeam2ID()));
		assertEquals(game.getTeam1ID(), game.getCurrentTeamID());
		assertFalse(game.getIsGameCompleted());
		assertEquals(4, game.getMaximumOverCount());
		// parse throws, failing the test, if the stored creation date does not match
		// Constant.DateFormat.
		new SimpleDateFormat(Constant.DateFormat).parse(game.getDateCreated());
		assertTrue(selection.isFinishing());

		// The selection result goes back to the create screen, which must in turn finish with the
		// same game id for MainActivity.
		shadowOf(createGame).receiveResult(select.intent, Activity.RESULT_OK, shadowOf(selection).getResultIntent());
		assertScorerOpensOn(main, create, createGame, gameID);
		// the scorer asks for the first pair of the team batting first
		Intent pairNames = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(BatterBolwerNameActivity.class.getName(), pairNames.getComponent().getClassName());
		// The pair request carries the team id under the literal extra name "TeamID".
		assertEquals(game.getTeam1ID(), pairNames.getIntExtra("TeamID", 0));
	}

	/**
	 * Turns on the list's force-complete mode from the menu, taps the row at position, then
	 * confirms with the dialog's positive button; the idle lets the list refresh.
	 */
	private static void clickOk(int position, Activity list) {
		shadowOf(list).clickMenuItem(R.id.menu_force_complete);
		ListView listView = (ListView) list.findViewById(android.R.id.list);
		shadowOf(listView).performItemClick(position);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void gameListsResumeForceCompleteAndDeleteGames() {
		// Creating a PlayedGame stores a played game between Hawks and Owls, as the list rows
		// show; only its id is kept.
		int played = new PlayedGame().gameID;
		DataHelper db = new DataHelper();
		int later = db.insertGameSessionWithTeams(new GameSession(0, 0, "2024/04/20 09:30:00", 0, 4), "Kites", "Crows");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		IntentForResult completed = tapScoringMenu(main, "Completed Games");
		assertEquals(2, completed.requestCode);
		// Both list menus use request code 2 and differ only in the IsCompletedGames extra.
		assertTrue(completed.intent.getBooleanExtra(GameListActivity.IsCompletedGames, false));
		IntentForResult inProgress = tapScoringMenu(main, "Game In Progress");
		assertEquals(2, inProgress.requestCode);
		assertEquals(GameListActivity.class.getName(), inProgress.intent.getComponent().getClassName());
		assertFalse(inProgress.intent.getBooleanExtra(GameListActivity.IsCompletedGames, true));

		// newest first; a tap resumes the game in the scorer
		GameListActivity list = Robolectric.buildActivity(GameListActivity.class, inProgress.intent).setup().get();
		// Each row shows the creation date as day-month-year and then the two teams joined by
		// "v.s". The game inserted here has the later date, so it comes first.
		assertEquals(Arrays.asList("20-04-2024 Kites v.s Crows", "09-03-2024 Hawks v.s Owls"), rows(list));
		ListView listView = (ListView) list.findViewById(android.R.id.list);
		// Position 1 is the fixture's game, which must reach the scorer.
		shadowOf(listView).performItemClick(1);
		assertScorerOpensOn(main, inProgress, list, played);

		// a tap on a row of the list filtered by typing resumes that row's game
		list = Robolectric.buildActivity(GameListActivity.class, inProgress.intent).setup().get();
		listView = (ListView) list.findViewById(android.R.id.list);
		final boolean[] filtered = {false};
		((Filterable) listView.getAdapter()).getFilter().filter("Hawks", count -> filtered[0] = true);
		// Drains the main looper until the filter's result has been delivered to the list.
		while (!filtered[0]) {
			ShadowLooper.idleMainLooper();
		}
		assertEquals(Arrays.asList("09-03-2024 Hawks v.s Owls"), rows(list));
		// Position 0 in the filtered list is still the fixture's game, so the click must use the
		// filtered rows, not the full list.
		shadowOf(listView).performItemClick(0);
		assertScorerOpensOn(main, inProgress, list, played);

		// force-complete moves the Hawks' game to the completed list
		list = Robolectric.buildActivity(GameListActivity.class, inProgress.intent).setup().get();
		// In the in-progress list, force-complete takes the game out of the list and marks it
		// completed in the database.
		clickOk(1, list);
		assertEquals(Arrays.asList("20-04-2024 Kites v.s Crows"), rows(list));
		assertTrue(db.getGameSession(played).getIsGameCompleted());

		GameListActivity done = Robolectric.buildActivity(GameListActivity.class, completed.intent).setup().get();
		assertEquals(Arrays.asList("09-03-2024 Hawks v.s Owls"), rows(done));
		// The same menu action on the completed list deletes the game: it leaves the list and the
		// database, and the other game stays.
		clickOk(0, done);
		assertEquals(0, rows(done).size());
		assertEquals(null, db.getGameSession(played));
		assertNotNull(db.getGameSession(later));
	}

	@Test
	public void summaryScreenShowsPairsTotalsAndBowlersOfBothTeams() {
		// Opens the summary straight from an intent that carries the fixture's game id, without
		// going through MainActivity.
		PlayedGame game = new PlayedGame();
		Intent intent = new Intent().putExtra(ResultListActivity.GameSessionID, game.gameID);
		ResultListActivity summary = Robolectric.buildActivity(ResultListActivity.class, intent).setup().get();
		// Each team's total is its batters' runs plus five for each wicket the other side lost:
		// Hawks 7 + 5 + 5 = 17 and Owls 9 + 0 + 5 = 14. A figure such as 0.3 overs means three
		// balls.
		assertEquals(Arrays.asList("Team: Hawks", "Pair 1", "   Ann | Runs 7, Wickets 0, ", "   Ben | Runs 5, Wickets 1, ",
				"Team Hawks : Progressive Total (incl bonus runs): 17", "Bowling",
				"Zoe | Overs: 1, Wickets: 1, Runs: 9", "Cone Runs | Overs: 0, Wickets: 0, Runs: 3",
				"Team: Owls", "Pair 1", "   Cat | Runs 9, Wickets 1, ", "   Dan | Runs 0, Wickets 0, ",
				"Team Owls : Progressive Total (incl bonus runs): 14", "Bowling",
				"Yan | Overs: 0.3, Wickets: 1, Runs: 9", "Cone Runs | Overs: 0, Wickets: 0, Runs: 0"), rows(summary));
	}
}
