/*
 * Runs the live scoring screen for one game session. It loads the session, the batting team's
 * latest pair and that pair's latest round through DataHelper, shows the team, batter and bowler
 * tallies, and turns each ball the scorer records into a Score. A ball moves from the record panel
 * (or the no-ball panel) through a chain of AlertDialogs (runs, dot ball, wicket, double zone,
 * batter change), whose handlers call processRun, processDotball or updateScoreAfterBatterChange
 * and then checkEndOfOver, which decides whether an over, a pair's overs or a team's innings has
 * ended. Batter and bowler names come back from BatterBolwerNameActivity through onActivityResult,
 * which loads the next pair or inserts the next round. The fields currentScore, currentRound,
 * currentPair, isFreeballMode and isRunOrWicket carry state from one dialog to the next, so a
 * fresh Score must be built before any ball dialog's handler runs.
 */
package com.c4e1.t20blast.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.activities.BatterBolwerNameActivity;
import com.c4e1.t20blast.activities.MainActivity;
import com.c4e1.t20blast.activities.ResultListActivity;
import com.c4e1.t20blast.model.Constant;
import com.c4e1.t20blast.model.DataHelper;
import com.c4e1.t20blast.model.GameSession;
import com.c4e1.t20blast.model.LogicController;
import com.c4e1.t20blast.model.Pair;
import com.c4e1.t20blast.model.PercentageRect;
import com.c4e1.t20blast.model.PlayerInfo;
import com.c4e1.t20blast.model.Round;
import com.c4e1.t20blast.model.RunsWickets;
import com.c4e1.t20blast.model.Score;
import com.c4e1.t20blast.utils.ActionBarUtils;
import com.c4e1.t20blast.utils.PdfUtility;
import com.privotra.support.ZUIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the click listener for the nine option labels wired in linkViewsWithLayout, so a single
 * onClick switch covers both the main record panel and the no-ball panel.
 */
public class ScorerFragment extends Fragment implements OnClickListener {
	private MainActivity activity;
	private ViewGroup layout;
	private ViewGroup topLayout, bottomLayout;
	private ImageButton recordButton, changeBatterButton;
	/**
	 * The latest round of currentPair, reloaded by setCurrentRound; it stays null or keeps its
	 * previous value until a round exists for the pair.
	 */
	private Round currentRound;
	/**
	 * The ball being recorded: built as an InvalidScore with value 0 and an order equal to the
	 * number of scores already in the round, then filled in by the dialog handlers and written by
	 * insertIfNotUpdateScore.
	 */
	private Score currentScore;
	private DataHelper dataHelper;
	/**
	 * The batting team's newest pair; changeBatterForPair flips which of its two players is
	 * facing.
	 */
	private Pair currentPair;
	private TextView battingTeamName, fieldingTeamName, runsBattingTeam,
			oversBattingTeam, wicketsBattingTeam, bowlerName, bowlerRun,
			bowlerOver, bowlerWicket, fieldingRun, firstPlayerBatting,
			secondPlayerBatting, runsFirstPlayer, wicketsFirstPlayer,
			oversFirstPlayer, runsSecondPlayer, wicketsSecondPlayer,
			oversSecondPlayer, ballStatus, battingStatus;
	private TextView btnCancel, btnRuns, btnDotBall, btnNoBall, btnWicket;
	private TextView btnRunFreeRun, btnRunsFreeRun,
			btnDotBallFreeRun, btnCancelFreeRun;
	private LinearLayout recordButtonOption, freeBallButtonOption;
	/**
	 * Must be set through setGameSessionID before onCreateView, which loads the session by this
	 * id.
	 */
	private int gameSessionID;
	private Button firstSwitchBattingPlayer, secondSwitchBattingPlayer;
	/**
	 * Dialog ids passed to showDialog; ASK_FOR_BATTER_CHANGE_ALERT doubles as the request code for
	 * batter-name entry in enterBatterName and onActivityResult.
	 */
	private static final int RUNS_ALERT = 9;
	private static final int DOTBALL_ALERT = 2;
	private static final int  BOWLER_EMPTY_ALERT = 0;
	private static final int WICKETS_ALERT = 10;
	private static final int BATTER_CHANGE_ALERT = 4;
	private static final int END_BATTING_TEAM_ALERT = 5;
	private static final int END_GAME = 6;
	private static final int END_OF_OVER_ALERT = 8;
	private static final int FINAL_OVER_ALERT = 7;
	private static final int ASK_FOR_BATTER_CHANGE_ALERT = 11;
	private static final int ASK_FOR_FINALIZE_GAME = 12;
	private static final int CONFIRM_FINALIZE = 13;
	private static final int DOUBLE_ZONE = 14;
	/**
	 * Dot balls in a row. It is reset after two, at the end of an over, on any run or wicket and
	 * on a manual change of ends; updateScoreSheetView saves it into the session and onCreateView
	 * restores it.
	 */
	private int currentDotCount;
	/**
	 * isRunOrWicket is true when the runs dialog records runs and false when it records a wicket
	 * or run out; isEnterBatterName marks a pending batter-name request; isFreeballMode marks a
	 * ball entered from the no-ball panel.
	 */
	private boolean isRunOrWicket, isEnterBatterName, isFreeballMode;
	private GameSession currentGameSession;
	public final static String GameSessionID = "Game Session ID";
	/**
	 * Constant order matches recordFrames, because recordButtonPressed maps a frame index straight
	 * to values()[index].
	 */
	private enum RecordOptions {
		CancelButton, DotballButton, RunsButton, NoballButton, WicketButton
	};
	/**
	 * Constant order matches freeBallFrames; freeBallButtonPressed indexes values() by the touched
	 * frame.
	 */
	private enum FreeBallOptions {
		CancelButton, DotballButton, RunsButton, RunsoutButton
	};

	/**
	 * Touch zones as fractions of the panel size, derived from the pixel frames below, so they fit
	 * whatever size the panel is drawn at.
	 */
	private List<PercentageRect> recordPercentageFrames;
	private List<PercentageRect> freeBallPercentageFrames;
	/**
	 * Touch zones in pixels of the reference images of the two panels.
	 */
	private List<Rect> recordFrames;
	private List<Rect> freeBallFrames;
    private boolean isMeasured;

	/**
	 * Tips shown in battingStatus, one per refresh, cycled by currentStatusCount.
	 */
	private List<String> statusArray;
	private int currentStatusCount;
	private final String TAG = "ScorerFragment";
	/**
	 * Extra key read from the bowler-name result in onActivityResult.
	 */
	public static final String KEY_BOWLER_NAME = "bowlerName";

	@Override
	public void onClick(View v) {
		// Every main-panel option first builds a fresh currentScore (reloading the latest round),
		// and every no-ball option builds one in no-ball mode, so the dialog handlers always fill
		// in a new ball.
		int id = v.getId();
		switch (id) {
		case R.id.tv_cancel:
			updateCurrentScoreRecord();
			recordButtonOption.setVisibility(View.GONE);
			break;
		case R.id.tv_dot_ball:
			updateCurrentScoreRecord();
			showDialog(DOTBALL_ALERT);
			break;
		case R.id.tv_runs:
			updateCurrentScoreRecord();
			isRunOrWicket = true;
			showDialog(RUNS_ALERT);
			break;
		// A no ball records nothing yet; it only swaps to the no-ball panel, where the actual ball
		// is chosen.
		case R.id.tv_no_ball:
			updateCurrentScoreRecord();
			recordButtonOption.setVisibility(View.GONE);
			freeBallButtonOption.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_wicket:
			updateCurrentScoreRecord();
			showDialog(WICKETS_ALERT);
			break;

		// freeball option
		case R.id.tv_cancel_free_ball:
			// updateCurrentScoreFreeBall sets no-ball mode on, so cancelling turns it off again
			// before the main panel is shown.
			updateCurrentScoreFreeBall();
			isFreeballMode = false;
			recordButtonOption.setVisibility(View.VISIBLE);
			freeBallButtonOption.setVisibility(View.GONE);
			break;

		case R.id.tv_dot_ball_free_ball:
			updateCurrentScoreFreeBall();
			showDialog(DOTBALL_ALERT);
			break;
case R.id.tv_runs_free_ball:
			updateCurrentScoreFreeBall();
			isRunOrWicket = true;
			showDialog(RUNS_ALERT);
			break;
		// With isRunOrWicket false, the runs entered next are recorded as a NoballWicketScore and
		// the round gains a wicket.
		case R.id.tv_run_out:
			updateCurrentScoreFreeBall();
			isRunOrWicket = false;
			showDialog(RUNS_ALERT);
			break;
		}
	}

	/**
	 * Unlike updateCurrentScoreRecord it does not reload the round, so it relies on currentRound
	 * having been set when the main panel's no-ball option was pressed. For example, a round that
	 * already holds 3 scores gives the new score order 3.
	 */
	private void updateCurrentScoreFreeBall() {
		int orderValue = dataHelper
				.scoresForRound(currentRound.getRoundID()).size();
		currentScore = new Score(0, 0, Constant.ScoreType.InvalidScore.ordinal(),
				currentRound.getRoundID(), currentPair.getBatterFacingID(),
				orderValue);

		isFreeballMode = true;
		freeBallButtonOption.setVisibility(View.GONE);

	}

	/**
	 * setCurrentRound runs first so the score attaches to the newest round; if the pair has no
	 * round yet, it starts bowler entry instead and currentRound keeps its old value.
	 */
	private void updateCurrentScoreRecord() {
		// set Current Round to most recent Round
		setCurrentRound();

		int orderValue = dataHelper
				.scoresForRound(currentRound.getRoundID()).size();
		currentScore = new Score(0, 0, Constant.ScoreType.InvalidScore.ordinal(),
				currentRound.getRoundID(), currentPair.getBatterFacingID(),
				orderValue);

		isFreeballMode = false;
		recordButtonOption.setVisibility(View.GONE);

	}

	/**
	 * Has effect only when called before the view is created, since onCreateView reads the id
	 * once.
	 */
	public void setGameSessionID(int gameSessionID) {
		this.gameSessionID = gameSessionID;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast requires the fragment to be hosted by MainActivity.
		activity = (MainActivity) getActivity();

		View view = inflater.inflate(R.layout.activity_scorer, container, false);
		linkViewsWithLayout(view);

		// The left action-bar button ("Score Card") returns to the ScoringFragment tab; the right
		// one ("Summary") opens ResultListActivity for this session id.
		ActionBarUtils.setup(activity, "Score Card", "Summary", new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActionBarUtils.hideRightButton(activity);
				activity.openFragmentWithTabId(
						new ScoringFragment(),
						R.id.tab_score);
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						ResultListActivity.class);
				intent.putExtra(GameSessionID, gameSessionID);
				activity.startActivity(intent);
			}
		});

		
		
		// The session is loaded before reloadViewForEndOfGame, which does nothing while
		// currentGameSession is null.
		dataHelper = new DataHelper();
		currentGameSession = dataHelper.getGameSession(gameSessionID);
		reloadViewForEndOfGame();

		// Restores the dot streak that updateScoreSheetView stored in the session.
		currentDotCount = currentGameSession.getCurrentDotCount();

		isEnterBatterName = false;

		battingTeamName.setText(dataHelper.getTeamName(currentGameSession
				.getCurrentTeamID()));
		fieldingTeamName.setText(dataHelper.getTeamName(currentGameSession
				.getFieldingTeamID()));

		// The status list is built before checkEnterBatterName, because that call may refresh the
		// score sheet, which reads statusArray.
		setupStatusArray();
		// Either starts batter-name entry for a team that still needs it, or loads the pair and
		// round and refreshes the view.
		checkEnterBatterName();
		
		View statusLayout = view.findViewById(R.id.status_layout);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) statusLayout.getLayoutParams();
		// On tablets the status block is centred in its parent; on phones it is centred vertically
		// only and the logo is hidden.
		if (ZUIUtils.isTablet(activity)) {
			
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			
		} else {
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			view.findViewById(R.id.logo).setVisibility(View.INVISIBLE);
		}
		
		return view;
	}

	/**
	 * Resets the rotation index; with four tips, the fifth refresh shows the first again (4 % 4 =
	 * 0).
	 */
	private void setupStatusArray() {
		currentStatusCount = 0;
		String[] statuses = {
				"Make sure all players are participating in the game",
				"Offer encouragement where appropriate",
				"Keep the game fun, safe and active",
				"Make MILO T20 Blast an hour of power and excitement" };
		statusArray = new ArrayList<String>();
		statusArray.addAll(Arrays.asList(statuses));
	}

	/**
	 * Called at the end of linkViewsWithLayout, so every view it touches has already been found.
	 * The pixel frames are built before their fractional versions because each conversion loops
	 * over them.
	 */
	private void setupActions() {
		setupFramesForRecordOptions();
		setupRecordPercentageFrame();

		setupFramesForFreeBallOptions();
		setupFreeBallPercentageFrame();

		OnClickListener switchBatterListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both arrow buttons share this listener. Pressing the arrow of the batter who is
				// not facing asks to switch; pressing the facing batter's arrow does nothing. For
				// example, with player 1 facing, only the second arrow opens the dialog.
				boolean isFirstBattingPressed = v
						.equals(firstSwitchBattingPlayer);
				boolean isFirstPlayerBatting = false;

				if (currentPair.getBatterFacingID() == currentPair
						.getPlayer1ID()) {
					isFirstPlayerBatting = true;
				}

				if (!isFirstBattingPressed && isFirstPlayerBatting) {
					showDialog(BATTER_CHANGE_ALERT);
				} else if (isFirstBattingPressed && !isFirstPlayerBatting) {
					showDialog(BATTER_CHANGE_ALERT);
				}

			}
		};

		firstSwitchBattingPlayer.setOnClickListener(switchBatterListener);
		secondSwitchBattingPlayer.setOnClickListener(switchBatterListener);

		// Splits the display height 70/30 between the panels; for example, 1280 pixels gives
		// heights of 896 and 384.
		int screenHeight = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		topLayout.getLayoutParams().height = (int) (screenHeight * 0.7);
		bottomLayout.getLayoutParams().height = (int) (screenHeight * 0.3);

		// Changing ends swaps the facing batter directly, without a dialog, and resets the dot
		// streak.
		changeBatterButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeBatterEnd();
			}
		});

	}

	/**
	 * Finds the views, hides both option panels, wires the option labels and then calls
	 * setupActions, which needs these fields set.
	 */
	private void linkViewsWithLayout(View view) {
		layout = (ViewGroup) view.findViewById(R.id.rootLayout);
		topLayout = (ViewGroup) view.findViewById(R.id.top_panel);
		bottomLayout = (ViewGroup) view.findViewById(R.id.bottom_panel);
		recordButton = (ImageButton) view.findViewById(R.id.recordButton);
		changeBatterButton = (ImageButton) view
				.findViewById(R.id.changeBatterButton);
		recordButtonOption = (LinearLayout) view
				.findViewById(R.id.recordButtonOption);
		freeBallButtonOption = (LinearLayout) view
				.findViewById(R.id.freeBallButtonOption);

		// Textview
		battingTeamName = (TextView) view.findViewById(R.id.battingTeamName);
		fieldingTeamName = (TextView) view.findViewById(R.id.fieldingTeamName);
		fieldingRun = (TextView) view.findViewById(R.id.runsFielding);
		firstPlayerBatting = (TextView) view.findViewById(R.id.firstPlayerBatting);
		secondPlayerBatting = (TextView) view.findViewById(R.id.secondPlayerBatting);
		runsBattingTeam = (TextView) view.findViewById(R.id.runsBattingTeam);
		oversBattingTeam = (TextView) view.findViewById(R.id.oversBattingTeam);
		wicketsBattingTeam = (TextView) view.findViewById(R.id.wicketsBattingTeam);
		bowlerName = (TextView) view.findViewById(R.id.bowlerName);
		bowlerRun = (TextView) view.findViewById(R.id.runsBowler);
		bowlerOver = (TextView) view.findViewById(R.id.oversBowler);
		bowlerWicket = (TextView) view.findViewById(R.id.wicketsBowler);
		runsFirstPlayer = (TextView) view.findViewById(R.id.runsFirstPlayer);
		oversFirstPlayer = (TextView) view
				.findViewById(R.id.oversFirstPlayer);
		wicketsFirstPlayer = (TextView) view
				.findViewById(R.id.wicketsFirstPlayer);
		runsSecondPlayer = (TextView) view
				.findViewById(R.id.runsSecondPlayer);
		oversSecondPlayer = (TextView) view
				.findViewById(R.id.oversSecondPlayer);
		wicketsSecondPlayer = (TextView) view
				.findViewById(R.id.wicketsSecondPlayer);
		ballStatus = (TextView) view.findViewById(R.id.ballStatusView);
		battingStatus = (TextView) view.findViewById(R.id.battingStatusLabel);

		// buttons
		firstSwitchBattingPlayer = (Button) view
				.findViewById(R.id.firstSwitchPlayerButton);
		secondSwitchBattingPlayer = (Button) view
				.findViewById(R.id.secondSwitchPlayerButton);
		// Both arrows start blank; updateScoreSheetView later puts the yellow arrow on the facing
		// batter.
		firstSwitchBattingPlayer.setBackgroundDrawable(null);
		secondSwitchBattingPlayer.setBackgroundDrawable(null);
		// grid view
		recordButtonOption.setVisibility(View.GONE);
		freeBallButtonOption.setVisibility(View.GONE);

		// / handle click
		int[] buttonIds = { R.id.tv_cancel, R.id.tv_dot_ball, R.id.tv_runs,
				R.id.tv_no_ball, R.id.tv_wicket, R.id.tv_cancel_free_ball,
				R.id.tv_dot_ball_free_ball, R.id.tv_runs_free_ball,
				R.id.tv_run_out };

		// Each option label gets this fragment as its listener, with text size 31 on tablets and
		// 16 elsewhere.
		for (int i = 0; i < buttonIds.length; i++) {
			int id = buttonIds[i];
			TextView tv = (TextView) view.findViewById(id);
			tv.setOnClickListener(this);
			
			if (ZUIUtils.isTablet(getActivity()))
				tv.setTextSize(31);
			else
				tv.setTextSize(16);

		}

		setupActions();
	}

	/**
	 * Builds a plain-text result with a PDF scorecard attached and hands it to a mail app through
	 * a chooser.
	 */
	private void sendEmail() {

		// Get team names
		String team1Name = dataHelper.getTeamName(currentGameSession
				.getTeam1ID());
		String team2Name = dataHelper.getTeamName(currentGameSession
				.getTeam2ID());

		// Email body
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(team1Name + " v.s " + team2Name);
		strBuilder.append("\n");
		strBuilder.append("Date: "
				+ LogicController.convertDateToShortFormat(currentGameSession
						.getDateCreated()));

		// Get team data
		RunsWickets team1RunWicket = LogicController
				.totalRunsAndWickets(currentGameSession.getTeam1ID());
		RunsWickets team2RunWicket = LogicController
				.totalRunsAndWickets(currentGameSession.getTeam2ID());

		int team1Run = team1RunWicket.getRuns();
		int team1Wicket = team1RunWicket.getWickets();
		int team2Run = team2RunWicket.getRuns();
		int team2Wicket = team2RunWicket.getWickets();
		// Each team's total includes the opponent's lost wickets times WICKET_SCORE, matching
		// updateScoreSheetView; for example, 40 runs against an opponent who lost 3 wickets gives
		// 40 + 3 × WICKET_SCORE.
		team1Run += team2Wicket * Constant.WICKET_SCORE;
		team2Run += team1Wicket * Constant.WICKET_SCORE;

		// % string for each team
		String team1Result = String.format(
				"%s \n   Runs: %d\n   Wickets: %d\n", team1Name, team1Run,
				team1Wicket);
		String team2Result = String.format(
				"%s \n   Runs: %d\n   Wickets: %d\n", team2Name, team2Run,
				team2Wicket);

		// Setup mail with raw text body
		strBuilder.append("\n").append(team1Result).append(team2Result);

		// Generate pdf file
		PdfUtility pdfUtils = new PdfUtility(currentGameSession.getGameID(),
				activity);
		// The PDF is named from both team names joined by an underscore.
		File pdfFile = pdfUtils.generatePdfPortraitFile(currentGameSession,
				team1Name + "_" + team2Name, null, null, null, null, null);
		// No PDF could be written when pdfFile is null; the mail then carries only its text.
		Uri pdfUri = pdfFile != null ? Uri.fromFile(pdfFile) : null;
		ArrayList<Uri> uris = new ArrayList<Uri>();
		if (pdfUri != null) {
			uris.add(pdfUri);
		}

		// ACTION_SEND_MULTIPLE takes the attachment list in EXTRA_STREAM, so an empty list still
		// gives a valid text-only mail; the message/rfc822 type asks for apps that handle mail
		// messages.
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("message/rfc822");

		intent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { "" }); // put the address inside
										// the quote
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Cricket Match Results"); // subject
		intent.putExtra(Intent.EXTRA_TEXT, strBuilder.toString()); // body
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

		// ActivityNotFoundException is thrown when no app can take the intent; the user then gets
		// a toast instead.
		try {
			startActivity(Intent.createChooser(intent, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(activity,
					"There are no email clients installed.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void viewSummary() {
		Intent intent = new Intent(activity, ResultListActivity.class);
		intent.putExtra(GameSessionID, currentGameSession.getGameID());
		startActivity(intent);
	}

	/**
	 * Sets the record button from the session's completed flag. A completed game hides the ball
	 * status and makes the button send the email; otherwise the button opens the record panel. It
	 * runs after loading, at game end and after batter entry, so the button follows the flag.
	 */
	private void reloadViewForEndOfGame() {
		if (currentGameSession != null) {
			if (currentGameSession.getIsGameCompleted()) {
				ballStatus.setVisibility(View.GONE);
				recordButton.setImageResource(R.drawable.email_button);
				recordButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						sendEmail();
					}
				});
			} else {
				ballStatus.setVisibility(View.VISIBLE);
				recordButton.setImageResource(R.drawable.record_button);
				recordButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						recordButtonOption.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	/**
	 * Converts each pixel frame of the 480×218 reference image to fractions. For example, frame3
	 * (241, 70, 480, 140) becomes (0.502, 0.321, 1.0, 0.642).
	 */
	private void setupRecordPercentageFrame() {
		Rect standardImageFrame = new Rect(0, 0, 480, 218);

		recordPercentageFrames = new ArrayList<PercentageRect>();
		for (Rect frame : recordFrames) {
			PercentageRect percentFrame = new PercentageRect(
					(double) frame.left / standardImageFrame.width(),
					(double) frame.top / standardImageFrame.height(),
					(double) frame.right / standardImageFrame.width(),
					(double) frame.bottom / standardImageFrame.height());

			recordPercentageFrames.add(percentFrame);
		}
	}

	/**
	 * Five zones: a full-width top row, then two rows of two. In list order these are Cancel, Dot
	 * ball, Runs, No ball and Wicket, matching RecordOptions.
	 */
	private void setupFramesForRecordOptions() {
		Rect frame1 = new Rect(0, 0, 480, 70);

		Rect frame2 = new Rect(0, 70, 240, 140);
		Rect frame3 = new Rect(241, 70, 480, 140);

		Rect frame4 = new Rect(0, 140, 240, 218);
		Rect frame5 = new Rect(241, 140, 480, 218);
		recordFrames = Arrays.asList(frame1, frame2, frame3, frame4, frame5);

	}

	/**
	 * Same conversion against a 480×303 reference image. For example, frame1 (0, 88, 480, 159)
	 * becomes (0, 0.290, 1.0, 0.525), so touches in the top 88 pixels match no zone.
	 */
	private void setupFreeBallPercentageFrame() {
		Rect standardImageFrame = new Rect(0, 0, 480, 303);

		freeBallPercentageFrames = new ArrayList<PercentageRect>();
		for (Rect frame : freeBallFrames) {
			PercentageRect percentFrame = new PercentageRect(
					(double) frame.left / standardImageFrame.width(),
					(double) frame.top / standardImageFrame.height(),
					(double) frame.right / standardImageFrame.width(),
					(double) frame.bottom / standardImageFrame.height());

			freeBallPercentageFrames.add(percentFrame);
		}
	}

	/**
	 * Four zones in FreeBallOptions order: Cancel across the top, Dot ball and Runs side by side,
	 * and Run out across the bottom.
	 */
	private void setupFramesForFreeBallOptions() {
		Rect frame1 = new Rect(0, 88, 480, 159);

		Rect frame2 = new Rect(0, 159, 240, 230);
		Rect frame3 = new Rect(240, 159, 480, 230);

		Rect frame4 = new Rect(0, 230, 480, 303);
		freeBallFrames = Arrays.asList(frame1, frame2, frame3, frame4);

	}

	/**
	 * When team 1 is batting, the session is saved and END_BATTING_TEAM_ALERT switches the batting
	 * side to team 2. Otherwise the second innings is over: the game is marked complete, the
	 * record button becomes the email button, and END_GAME is shown.
	 */
	private void finishCurrentTeam() {
		if (currentGameSession.getCurrentTeamID() == currentGameSession
				.getTeam1ID()) {
			dataHelper.updateGameSession(currentGameSession);
			showDialog(END_BATTING_TEAM_ALERT);
		} else {

			// game completed
			currentGameSession.setIsGameCompleted(Constant.TRUE);
			reloadViewForEndOfGame();
			dataHelper.updateGameSession(currentGameSession);

			showDialog(END_GAME);

		}

		updateScoreSheetView();

	}

	/**
	 * Runs after every recorded ball. Once the round's ball count reaches Constant.BallOver, it
	 * either ends the over normally or, when the pair has bowled its maximum overs, looks at how
	 * many pairs the team has used to choose between the next pair and the end of the innings.
	 */
	private void checkEndOfOver() {

		int currentBallCount = LogicController.currentBallCount(currentGameSession);

		int currentOverCount = LogicController
				.currentOverCount(currentGameSession);

		if (currentBallCount >= Constant.BallOver) {
			// The dot streak does not carry over into the next over.
			currentDotCount = 0;
			// the end of an over
			if (currentOverCount >= currentGameSession.getMaximumOverCount()) {

				// check to see if the current team has finish all of its batter

				int pairCount = dataHelper.pairsOfTeam(
						currentGameSession.getCurrentTeamID()).size();
                
				// change team scoring or the whole game
				if (pairCount == 3) {
					// A pair count of three shows FINAL_OVER_ALERT before the PairCount test is
					// made. Any other count at or above Constant.PairCount ends the innings and
					// returns early, because finishCurrentTeam already refreshes the view; any
					// smaller count also gets FINAL_OVER_ALERT.
					showDialog(FINAL_OVER_ALERT);

				} else if (pairCount >= Constant.PairCount) {
					finishCurrentTeam();
					return;
				} else {
					showDialog(FINAL_OVER_ALERT);
				}

			} else {
				// normal end over alert
				LogicController.changeBatterForPair(currentPair);
				// The batters have just swapped ends for the next over; this dialog's OK then
				// starts bowler entry for a new round.
				showDialog(END_OF_OVER_ALERT);
			}

			updateScoreSheetView();
		} else {
			updateScoreSheetView();

		}

	}

	/**
	 * Records a ball with runs or a wicket. In no-ball mode 2 extra runs go to the score and the
	 * round first. The type is then NoballScore, NoballWicketScore, RunsScore or WicketsScore, and
	 * a wicket type also adds one wicket to the round.
	 */
	private void updateScoreAfterBatterChange(int runsScore) {
		if (isFreeballMode) {
			// a no ball adds two extra runs

			// Set Score value
			currentScore.setScoreValue(currentScore.getScoreValue() + 2);

			// Record current round's runs
			currentRound.setRuns(currentRound.getRuns() + 2);

			if (isRunOrWicket) {

				currentScore.setScoreType(Constant.ScoreType.NoballScore
						.ordinal());

			} else {
				currentScore
						.setScoreType(Constant.ScoreType.NoballWicketScore
								.ordinal());

				currentRound.setWickets(currentRound.getWickets() + 1);

			}

		} else {
			if (isRunOrWicket) {

				currentScore.setScoreType(Constant.ScoreType.RunsScore
						.ordinal());

			} else {
				// run out or catch out
				currentScore.setScoreType(Constant.ScoreType.WicketsScore
						.ordinal());

				currentRound.setWickets(currentRound.getWickets() + 1);

			}
		}

		// Any run or wicket ends a dot streak.
		currentDotCount = 0;
		
		//SAVE Score Value
		currentScore.setScoreValue(currentScore.getScoreValue() + runsScore);
		
		// A no ball's entered runs go to the round's cone runs, not its runs. For example, a no
		// ball with 3 runs gives a score value of 5, round runs +2 and cone runs +3. A run out off
		// a no ball with 1 run gives value 3, round runs +3 and one more wicket.
		if (currentScore.getScoreType() == Constant.ScoreType.NoballScore.ordinal()) {
			currentRound.setConeRuns(currentRound.getConeRuns() + runsScore);
		} else {
			// save current round with updated score
			currentRound.setRuns(currentRound.getRuns() + runsScore);
		}
		// The round is saved before the score is inserted.
		LogicController.updateRound(currentRound);
		 
		LogicController.insertIfNotUpdateScore(currentScore);
		
		// A wicket first asks whether the batters changed, and that dialog's buttons run
		// checkEndOfOver; runs go straight to the end-of-over check.
		if (!isRunOrWicket) {
			showDialog(ASK_FOR_BATTER_CHANGE_ALERT);
		} else {
			checkEndOfOver();
			updateScoreSheetView();
		}
	}

	/**
	 * Entries above 12 reopen the runs dialog. In runs mode, odd runs swap ends automatically
	 * before recording; 2, 6 and 10 ask through DOUBLE_ZONE, which carries the runs; 0, 4, 8 and
	 * 12 are recorded without a swap. For example, 3 swaps then records, 6 opens the dialog, and 8
	 * records directly.
	 */
	private void processRun(int runsScore) {
		if (runsScore > 12) {
			showDialog(RUNS_ALERT);
			return;
		}
		
		
		Log.d("ScorerDebug", "process run: " + isRunOrWicket);
		// Wicket and run-out entries skip the parity checks and are recorded as entered.
		if (isRunOrWicket) {

			List<Integer> doubleRunsCount = Arrays.asList(2, 6, 10);
			Log.d("ScorerDebug", "runsScore: " + runsScore);
			if (runsScore % 2 == 1) {
				LogicController.changeBatterForPair(currentPair);

				updateScoreAfterBatterChange(runsScore);
			} else if (doubleRunsCount.contains(runsScore)) {
				Log.d("ScorerDebug", "doubleRunsCount: ");
				showDialog(DOUBLE_ZONE, runsScore);
			} else {
				updateScoreAfterBatterChange(runsScore);
			}

		} else {
			updateScoreAfterBatterChange(runsScore);
		}
	}

	/**
	 * A dot ball counts toward the streak only while LogicController.currentBallCount is below 5.
	 * The second dot in a row resets the count and shows BATTER_CHANGE_ALERT, but showDialog
	 * returns at once, so the ball is saved and checkEndOfOver runs before the scorer answers; the
	 * dialog's buttons then refresh and check again.
	 */
	private void processDotball() {

		// if it is the second dot ball in a row, then ask to change batter
		if (LogicController.currentBallCount(currentGameSession) < 5) {
			currentDotCount++;
			if (currentDotCount == 2) {
				currentDotCount = 0;
				showDialog(BATTER_CHANGE_ALERT);

			}
		}

		// A dot off a no ball still costs 2 runs, stored as NoballDotScore; an ordinary dot is a
		// DotScore of value 0.
		if (isFreeballMode) {
			// a no ball adds two extra runs

			// Set Score value
			currentScore.setScoreValue(currentScore.getScoreValue() + 2);

			// Record current round's runs
			currentRound.setRuns(currentRound.getRuns() + 2);

			currentScore
					.setScoreType(Constant.ScoreType.NoballDotScore.ordinal());
		} else {
			// clear score value
			currentScore.setScoreValue(0);
			currentScore.setScoreType(Constant.ScoreType.DotScore.ordinal());

		}

		// The round is saved as well, so the 2 extra runs from a no ball are kept.
		LogicController.insertIfNotUpdateScore(currentScore);
		dataHelper.updateRound(currentRound);

		checkEndOfOver();
	}

	/**
	 * Maps a touch to fractions of the panel size and takes the first zone containing it. For
	 * example, on a 960×606 panel a touch at (300, 400) gives (0.3125, 0.660), inside frame2,
	 * index 1, which is DotballButton. The score is built in no-ball mode without reloading the
	 * round.
	 */
	private void freeBallButtonPressed(MotionEvent event) {
		double percentTouchX = (double) event.getX()
				/ freeBallButtonOption.getWidth();
		double percentTouchY = (double) event.getY()
				/ freeBallButtonOption.getHeight();

		for (PercentageRect percentageRect : freeBallPercentageFrames) {
			boolean isInsideRect = percentageRect.contains(percentTouchX,
					percentTouchY);
			if (isInsideRect) {
				int rectIndex = freeBallPercentageFrames
						.indexOf(percentageRect);

				int orderValue = dataHelper.scoresForRound(
						currentRound.getRoundID()).size();
				currentScore = new Score(0, 0,
						Constant.ScoreType.InvalidScore.ordinal(),
						currentRound.getRoundID(),
						currentPair.getBatterFacingID(), orderValue);

				isFreeballMode = true;
				freeBallButtonOption.setVisibility(View.GONE);

				// The list index is used as the enum ordinal, so the frame lists and the enum must
				// stay in the same order.
				FreeBallOptions freeBallOptions = FreeBallOptions.values()[rectIndex];
				switch (freeBallOptions) {
				case CancelButton:
					isFreeballMode = false;
					recordButtonOption.setVisibility(View.VISIBLE);
					freeBallButtonOption.setVisibility(View.GONE);
					break;
				case DotballButton:
					showDialog(DOTBALL_ALERT);
					break;
				case RunsButton:
					isRunOrWicket = true;
					showDialog(RUNS_ALERT);
					break;
				case RunsoutButton:
					isRunOrWicket = false;
					showDialog(RUNS_ALERT);
					break;
				default:
					break;

				}

				// Stops at the first matching zone, so overlapping edges go to the earlier frame.
				break;
			}
		}
	}

	/**
	 * Same mapping for the five main-panel zones, except that it reloads the latest round first.
	 * For example, on a 480×218 panel a touch at (360, 180) gives (0.75, 0.826), frame5, which is
	 * WicketButton.
	 */
	private void recordButtonPressed(MotionEvent event) {

		double percentTouchX = (double) event.getX()
				/ recordButtonOption.getWidth();
		double percentTouchY = (double) event.getY()
				/ recordButtonOption.getHeight();

		for (PercentageRect percentageRect : recordPercentageFrames) {
			boolean isInsideRect = percentageRect.contains(percentTouchX,
					percentTouchY);
			if (isInsideRect) {
				int rectIndex = recordPercentageFrames.indexOf(percentageRect);

				// set Current Round to most recent Round
				setCurrentRound();

				int orderValue = dataHelper.scoresForRound(
						currentRound.getRoundID()).size();
				currentScore = new Score(0, 0,
						Constant.ScoreType.InvalidScore.ordinal(),
						currentRound.getRoundID(),
						currentPair.getBatterFacingID(), orderValue);

				isFreeballMode = false;
				recordButtonOption.setVisibility(View.GONE);
				// Index-to-enum mapping; recordFrames order decides which action a zone triggers.
				RecordOptions recordOptions = RecordOptions.values()[rectIndex];
				switch (recordOptions) {
				case CancelButton:
					recordButtonOption.setVisibility(View.GONE);
					break;
				case DotballButton:
					showDialog(DOTBALL_ALERT);
					break;
				case RunsButton:
					isRunOrWicket = true;
					showDialog(RUNS_ALERT);
					break;

				case NoballButton:
					recordButtonOption.setVisibility(View.GONE);
					freeBallButtonOption.setVisibility(View.VISIBLE);
					break;
				case WicketButton:
					showDialog(WICKETS_ALERT);
					break;
				default:
					break;

				}

				break;
			}
		}

	}

	/**
	 * Marks a batter entry as pending and launches the name screen for the team's batters. The
	 * result comes back under request code ASK_FOR_BATTER_CHANGE_ALERT, where isEnterBatterName
	 * tells onActivityResult to load the new pair.
	 */
	private void enterBatterName(int teamID) {
		isEnterBatterName = true;
		Intent intent = new Intent(activity, BatterBolwerNameActivity.class);
		intent.putExtra("TeamID", teamID);
		intent.putExtra("isBatter", true);
		getActivity().startActivityForResult(intent, ASK_FOR_BATTER_CHANGE_ALERT);

	}

	/**
	 * Team 1 is checked before team 2, and -1 means neither needs batters yet.
	 */
	private void checkEnterBatterName() {

		int teamID = -1;
		if (LogicController.isEnterBatterForFirstTeam(currentGameSession)) {
			teamID = currentGameSession.getTeam1ID();

		} else if (LogicController.isEnterBatterForSecondTeam(currentGameSession)) {
			teamID = currentGameSession.getTeam2ID();
		}

		// Without pending entry, the pair is loaded before the round because setCurrentRound reads
		// currentPair.
		isEnterBatterName = teamID >= 0;
		if (isEnterBatterName) {

			enterBatterName(teamID);

		} else {
			setCurrentPair();
			setCurrentRound();
			updateScoreSheetView();

			reloadViewForEndOfGame();

		}
	}

	/**
	 * Used by the change-end button: swaps the facing batter, clears the dot streak and refreshes.
	 */
	private void changeBatterEnd() {

		currentDotCount = 0;
		LogicController.changeBatterForPair(currentPair);

		updateScoreSheetView();

	}

	/**
	 * Every dialog is non-cancelable, so only its buttons close it. The handlers often open the
	 * next dialog, forming chains such as wicket → runs → batter change, or runs → double zone.
	 * parameter is read only by DOUBLE_ZONE.
	 */
	private void showDialog(int id, Object parameter) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);

		alert.setCancelable(false);
		Log.d("ScorerDebug", "showDialog ID: " + id);
		switch (id) {
		case RUNS_ALERT:
			Log.d("ScorerDebug", "Runs Alert");
			alert.setTitle(R.string.runs_title);
			alert.setMessage(R.string.runs_message);

			// Numeric keyboard; IME_FLAG_NO_EXTRACT_UI keeps the keyboard from taking over the
			// screen with a full-screen editor in landscape.
			final EditText input = new EditText(activity);
			input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			alert.setView(input);

			alert.setPositiveButton(R.string.ok_message,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whichButton) {
							String runsString = input.getText().toString();

							// An empty entry reopens the same dialog; a parsed value goes to
							// processRun, which also reopens it for values above 12.
							if (runsString.isEmpty()) {
								showDialog(RUNS_ALERT);
							} else {
								try {
									int runsScore = Integer.parseInt(runsString);
									processRun(runsScore);
								} catch (NumberFormatException e) {
									// Too many digits for an int: asked again, as for an empty entry.
									showDialog(RUNS_ALERT);
								}

							}
						}
					});

			// Cancel returns to the main panel even for a no-ball entry; the unsaved currentScore
			// is replaced when the next option is chosen.
			alert.setNegativeButton(R.string.cancel_message,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Canceled.
							recordButtonOption.setVisibility(View.VISIBLE);
						}
					});
			break;
		case DOTBALL_ALERT:

			alert.setMessage(R.string.dotball_confirmation_title);
			alert.setPositiveButton(R.string.ok_message,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							processDotball();
						}
					});
			alert.setNegativeButton(R.string.cancel_message,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Cancel returns to whichever panel the dot ball came from.
							if (isFreeballMode) {
								freeBallButtonOption.setVisibility(View.VISIBLE);
								recordButtonOption.setVisibility(View.GONE);
							} else {
								freeBallButtonOption.setVisibility(View.GONE);
								recordButtonOption.setVisibility(View.VISIBLE);
							}
						}
					});

			break;

		// Yes opens the runs dialog with isRunOrWicket false, so the runs entered are recorded
		// along with a wicket. No records a wicket with no runs right away. Cancel reopens the
		// main panel.
		case WICKETS_ALERT:
			alert.setTitle(R.string.wickets_title);
			alert.setPositiveButton(R.string.yes_message,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							isRunOrWicket = false;
							showDialog(RUNS_ALERT);
						}
					});

			alert.setNegativeButton(R.string.no_message,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// Mirrors the wicket branch of updateScoreAfterBatterChange with zero
							// runs: reset the streak, set WicketsScore, add a wicket, save both,
							// then ask about a batter change.
							currentDotCount = 0;

							currentScore
									.setScoreType(Constant.ScoreType.WicketsScore
											.ordinal());

							currentRound.setWickets(currentRound.getWickets()+1);
							LogicController.insertIfNotUpdateScore(currentScore);
							LogicController.updateRound(currentRound);
							showDialog(ASK_FOR_BATTER_CHANGE_ALERT);

						}
					});

			alert.setNeutralButton(R.string.cancel_message,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							recordButtonOption.setVisibility(View.VISIBLE);
						}
					});

			break;
		// Both ids share the same buttons and differ only in title. Yes swaps the facing batter;
		// either answer refreshes and then checks for the end of the over.
		case BATTER_CHANGE_ALERT:
		case ASK_FOR_BATTER_CHANGE_ALERT:
			if (id == BATTER_CHANGE_ALERT)
				alert.setTitle(R.string.switch_batter_title);
				else
					alert.setTitle(R.string.ask_batter_change_title);
			alert.setPositiveButton(R.string.yes_message,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// clicked yes
							LogicController.changeBatterForPair(currentPair);
							
							updateScoreSheetView();
							checkEndOfOver();
						}
					});
			alert.setNegativeButton(R.string.no_message,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							updateScoreSheetView();
							checkEndOfOver();
						}
					});
			break;
		// The batting side switches to team 2 and is saved as soon as this dialog is built, before
		// any answer. No relabels the teams and starts batter entry for team 2; Yes clears the
		// saved dot count and returns to the ScoringFragment tab.
		case END_BATTING_TEAM_ALERT:

			currentGameSession.setCurrentTeamID(currentGameSession.getTeam2ID());
			dataHelper.updateGameSession(currentGameSession);

			alert.setTitle(R.string.end_batting_title);
			alert.setMessage(R.string.end_batting_message);
			alert.setNegativeButton(R.string.no_message,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							battingTeamName.setText(dataHelper.getTeamName(currentGameSession.getCurrentTeamID()));
							fieldingTeamName.setText(dataHelper.getTeamName(currentGameSession.getFieldingTeamID()));

							enterBatterName(currentGameSession
									.getCurrentTeamID());
							updateScoreSheetView();
							checkEndOfOver();
						}
					});
			alert.setPositiveButton(R.string.yes_message,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							currentGameSession.setCurrentDotCount(0);
							dataHelper.updateGameSession(currentGameSession);

							activity.openFragmentWithTabId(
									new ScoringFragment(),
									R.id.tab_score);
						}
					});
			break;
		// OK with a null listener only closes the dialog.
		case END_GAME:
			alert.setMessage(R.string.end_game_message);
			alert.setPositiveButton(R.string.ok_message, null);
			break;
		// The title states the pair's over limit; for example, a maximum of 2 gives "Batting
		// Pair's 2 Overs Completed". OK swaps ends, refreshes, then asks for the next pair, whose
		// first round is created when the names return.
		case FINAL_OVER_ALERT:
			String title = "Batting Pair's "
					+ currentGameSession.getMaximumOverCount()
					+ " Overs Completed";
			alert.setTitle(title);

			alert.setPositiveButton(R.string.ok_message,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
                            
							// process batter change
							LogicController.changeBatterForPair(currentPair);
							updateScoreSheetView();
							
							// enter the next batting pair
							enterBatterName(currentGameSession
									.getCurrentTeamID());
						}
					});
			break;
		// OK starts bowler entry; the new round is inserted only in onActivityResult, so this
		// refresh still shows the finished round.
		case END_OF_OVER_ALERT:
			alert.setTitle(R.string.end_over_title);
			alert.setMessage(R.string.end_over_message);
			alert.setPositiveButton(R.string.ok_message,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// start a new round with a new bowler
							haveNewRound();

							updateScoreSheetView();
						}
					});
			break;
		// Like END_BATTING_TEAM_ALERT, it switches the batting side to team 2 and saves as the
		// dialog is built. No starts batter entry; Yes moves on to CONFIRM_FINALIZE.
		case ASK_FOR_FINALIZE_GAME:

			currentGameSession.setCurrentTeamID(currentGameSession.getTeam2ID());
			dataHelper.updateGameSession(currentGameSession);

			alert.setTitle(R.string.ask_finalize_title);
			alert.setMessage(R.string.ask_finalize_message);
			alert.setNegativeButton(R.string.no_message,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							enterBatterName(currentGameSession
									.getCurrentTeamID());
							updateScoreSheetView();
							checkEndOfOver();
						}
					});
			alert.setPositiveButton(R.string.yes_message,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							showDialog(CONFIRM_FINALIZE);
						}
					});
			break;
		// No goes back to ASK_FOR_FINALIZE_GAME. Yes marks the game complete, saves, and returns
		// to the ScoringFragment tab.
		case CONFIRM_FINALIZE:

			alert.setTitle(R.string.confirm_finalize_title);
			alert.setMessage("");
			alert.setNegativeButton(R.string.no_message,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							showDialog(ASK_FOR_FINALIZE_GAME);
						}
					});
			alert.setPositiveButton(R.string.yes_message,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							showDialog(CONFIRM_FINALIZE);
							currentGameSession.setIsGameCompleted(Constant.TRUE);
							dataHelper.updateGameSession(currentGameSession);
							activity.openFragmentWithTabId(
									new ScoringFragment(),
									R.id.tab_score);
						}
					});
			break;
		// parameter carries the runs from processRun. No records them without a swap; Yes swaps
		// ends first. A non-Integer parameter makes both buttons do nothing.
		case DOUBLE_ZONE:

			alert.setTitle(R.string.double_zone_title);
			alert.setMessage(R.string.double_zone_message);
			alert.setNegativeButton(R.string.no_message,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							if (parameter instanceof Integer) {
								Integer runsScore = (Integer) parameter;
								updateScoreAfterBatterChange(runsScore);
							}
						}
					});
			alert.setPositiveButton(R.string.yes_message,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (parameter instanceof Integer) {
								Integer runsScore = (Integer) parameter;
								LogicController.changeBatterForPair(currentPair);
								updateScoreAfterBatterChange(runsScore);
							}

						}
					});
			break;
		}

		// show() does not block, so the caller keeps running while the dialog is open.
		AlertDialog dialog = alert.create();
		dialog.show();

	}

	/**
	 * For dialogs that need no parameter.
	 */
	private void showDialog(int id) {
		showDialog(id, null);
	}

	/**
	 * Posts the bowler-name launch to the UI thread under Constant.REQUEST_CODE_BOWLER; the round
	 * itself is inserted when the result arrives.
	 */
	private void haveNewRound() {
		Log.d(TAG, "haveNewRound");
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(activity, BatterBolwerNameActivity.class);
				intent.putExtra("isBatter", false);
				getActivity().startActivityForResult(intent, Constant.REQUEST_CODE_BOWLER);
			}
		});

	}

	/**
	 * The last id in the pair's round list is taken as the newest round. With none, bowler entry
	 * starts and currentRound is left unchanged, possibly null or the previous pair's round.
	 */
	private void setCurrentRound() {
		Log.d(TAG, "setCurrentRound");
		List<Integer> roundIDs = dataHelper.roundsForPair(currentPair
				.getPairID());
		if (roundIDs.size() > 0) {
			int roundID = roundIDs.get(roundIDs.size() - 1);
			currentRound = dataHelper.getRound(roundID);
			Log.d(TAG, "currentRound = " + currentRound);
		} else {
			haveNewRound();
		}
	}

	/**
	 * The whole refresh is inside one try block, so an exception such as a null currentPair only
	 * prints a stack trace and leaves the labels partly updated.
	 */
	private void updateScoreSheetView() {
		Log.d(TAG, "updateScoreSheetView");
		try {
			int player1ID = currentPair.getPlayer1ID();
			RunsWickets runsWickets1 = LogicController
					.runsAndWickets(currentPair, player1ID);
			int firstRun = runsWickets1.getRuns();
			int firstWickets = runsWickets1.getWickets();
			runsFirstPlayer.setText(firstRun + "");

			wicketsFirstPlayer.setText(firstWickets + "");

			int player2ID = currentPair.getPlayer2ID();
			RunsWickets runsWickets2 = LogicController
					.runsAndWickets(currentPair, player2ID);
			int secondRun = runsWickets2.getRuns();
			int secondWickets = runsWickets2.getWickets();

			runsSecondPlayer.setText(secondRun + "");
			wicketsSecondPlayer.setText(secondWickets + "");

			int currentOverCount = LogicController
					.currentOverCount(currentGameSession);

			// set overs
			oversFirstPlayer.setText(currentOverCount + "/"
					+ currentGameSession.getMaximumOverCount());

			oversSecondPlayer.setText(currentOverCount + "/"
					+ currentGameSession.getMaximumOverCount());

			
			// Bowler Info
			int fieldingTeamID = currentGameSession.getFieldingTeamID();
			Log.d(TAG, "FIELDING TEAM ID: " + fieldingTeamID);

			// Bowler figures are shown only once a round exists; overs are shown as
			// completed.incomplete.
			if (currentRound != null && bowlerName != null && bowlerRun != null
					&& bowlerOver != null && bowlerWicket != null) {
				
				PlayerInfo playerInfo = LogicController.bowlerInfoRound(
						currentRound.getRoundID(),
						currentGameSession.getCurrentTeamID());

				Log.d(TAG, "PLAYER INFO: " + playerInfo);
				if (playerInfo != null) {
					bowlerName.setText(playerInfo.name);
					bowlerRun.setText("" + playerInfo.totalRuns);
					bowlerOver.setText(playerInfo.completedRound + "."
							+ playerInfo.incompletedRound);

					bowlerWicket.setText("" + playerInfo.totalWickets);
				}
				
			}

			// SCOREBOARD

			DataHelper dataHelper = new DataHelper();
			// From here on, a fresh DataHelper local to this method shadows the field.
			List<Integer> pairIDs = dataHelper.pairsOfTeam(currentGameSession
					.getCurrentTeamID());
			// Team overs are the current pair's overs plus a full allowance for each earlier pair.
			// For example, with a maximum of 2 and a third pair in its first over: 1 + (3 − 1) × 2
			// = 5, out of 2 × PairCount.
			int pairCount = pairIDs.size();
			// set overs count
			int currentCount = currentOverCount
					+ (pairCount - 1)
					* currentGameSession.getMaximumOverCount();
			int maxCount = currentGameSession.getMaximumOverCount() * Constant.PairCount;

			String oversBattingTeamString = "" + currentCount + "/" + maxCount;
			oversBattingTeam.setText(oversBattingTeamString);
            
			// set ball status
			if(currentRound!=null){
				// The ball number is the round's score count plus one, capped at "Ball 6/6" once
				// that passes BallOver; for example, 2 recorded scores gives "Ball 3/6".
				int currentBallCount = dataHelper.scoresForRound(currentRound.getRoundID()).size();
				if(currentBallCount+1 > Constant.BallOver){
					currentBallCount = 5;
				}
				ballStatus.setText("Ball "+ (currentBallCount + 1)+"/6");
			}

			// set runs
			RunsWickets battingTeamScores = LogicController
					.totalRunsAndWickets(currentGameSession.getCurrentTeamID());
			int battingTeamRuns = battingTeamScores.getRuns();
			int battingTeamWickets = battingTeamScores.getWickets();
			RunsWickets fieldingTeamScores = LogicController
					.totalRunsAndWickets(currentGameSession
							.getFieldingTeamID());
			int fieldingTeamRuns = fieldingTeamScores.getRuns();
			int fieldingTeamWickets = fieldingTeamScores.getWickets();

			// Each side's runs include the other side's lost wickets times WICKET_SCORE, the same
			// rule sendEmail uses.
			String battingRun = ""
					+ (battingTeamRuns + fieldingTeamWickets * Constant.WICKET_SCORE);
			runsBattingTeam.setText(battingRun);

			wicketsBattingTeam.setText(battingTeamWickets + "");

			String s = ""
					+ (fieldingTeamRuns + battingTeamWickets * Constant.WICKET_SCORE);
			fieldingRun.setText(s);

			// The dot streak is copied into the session and saved at the end of the refresh, so
			// reopening the screen restores it.
			currentGameSession.setCurrentDotCount(currentDotCount);

			// The yellow arrow marks the facing batter.
			if (currentPair.getBatterFacingID() == currentPair.getPlayer1ID()) {
				firstSwitchBattingPlayer
						.setBackgroundResource(R.drawable.yellow_arrow);
				secondSwitchBattingPlayer.setBackgroundDrawable(null);
			} else {
				firstSwitchBattingPlayer.setBackgroundDrawable(null);
				secondSwitchBattingPlayer
						.setBackgroundResource(R.drawable.yellow_arrow);
			}

			// status update
			currentStatusCount = currentStatusCount % statusArray.size();
			// The modulo on the line above keeps the index in range; the post-increment moves to
			// the next tip for the following refresh.
			battingStatus.setText(statusArray.get(currentStatusCount++));

			dataHelper.updateGameSession(currentGameSession);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Takes the last pair id of the batting team as the current pair. With none, currentPair and
	 * the name labels are left unchanged.
	 */
	private void setCurrentPair() {
		List<Integer> pairs = dataHelper.pairsOfTeam(currentGameSession
				.getCurrentTeamID());
		if (pairs.size() > 0) {
			int pairID = pairs.get(pairs.size() - 1);
			currentPair = dataHelper.getPair(pairID);

			String player1Name = dataHelper.getPlayerName(currentPair
					.getPlayer1ID());
			String player2Name = dataHelper.getPlayerName(currentPair
					.getPlayer2ID());

			firstPlayerBatting.setText(player1Name);
			secondPlayerBatting.setText(player2Name);
		}
	}
	
	/**
	 * Handles two results. A bowler name inserts the next round for the current pair and loads it.
	 * A batter result either loads the new pair and, unless the game is complete, asks for its
	 * first bowler, or loads a round when none is set. Both batter paths then refresh, check the
	 * over and reset the record button.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.i(TAG, "Request Code " + requestCode);
		// The bowler-name request made by haveNewRound. It shares its value with WICKETS_ALERT
		// only by number.
		if (requestCode == Constant.REQUEST_CODE_BOWLER) {
			// Have entered bowler name - create new round
			String bowlerName = data.getStringExtra(KEY_BOWLER_NAME);
			Log.i(TAG, "BOWLER name " + bowlerName);
			List<Integer> roundIDs = dataHelper.roundsForPair(currentPair
					.getPairID());
			// The new round's order is the count of existing rounds; for example, 2 earlier rounds
			// give order 2.
			int orderValue = roundIDs.size();
			dataHelper.insertRound(currentPair.getPairID(), bowlerName,
					orderValue);

			setCurrentRound();
			updateScoreSheetView();
		}
        // Matches the request code used by enterBatterName.
        if (requestCode == ASK_FOR_BATTER_CHANGE_ALERT) {
        	if (isEnterBatterName) {

				// current entering batter
				setCurrentPair();
				// A new pair needs a bowler before any ball can be recorded, except when the game
				// has already finished.
				if (currentPair != null 
						&& !currentGameSession
						.getIsGameCompleted()) {
					haveNewRound();
				}
				isEnterBatterName = false;
			} else {
				if(!currentGameSession
						.getIsGameCompleted()
						&& currentRound == null){
					setCurrentRound();
				}
			}

			updateScoreSheetView();
			checkEndOfOver();
			reloadViewForEndOfGame();
        }
	}
}
