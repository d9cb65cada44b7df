/*
 * Runs the live scorecard for one game session: it loads the session named by an intent extra,
 * then shows both team totals, the current batting pair's runs, wickets and overs, and the ball
 * number of the current round. A ball is recorded by tapping a region of an option image. The tap
 * is matched against fractional frames, an alert dialog collects the detail, and processDotball or
 * processRun store a Score and the updated Round. checkEndOfOver then decides whether the over,
 * the pair's turn, the team's innings or the game has ended. Batter pairs and bowlers are named in
 * BatterBolwerNameActivity, and onActivityResult turns those answers into the current pair or a
 * new round. The fields currentPair, currentRound, currentScore, isFreeballMode and isRunOrWicket
 * are set when an option is tapped and read later by dialog callbacks; once the game is completed,
 * the record button becomes an email button.
 */
package com.c4e1.t20blast.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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
import com.c4e1.t20blast.model.Constant;
import com.c4e1.t20blast.model.DataHelper;
import com.c4e1.t20blast.model.GameSession;
import com.c4e1.t20blast.model.LogicController;
import com.c4e1.t20blast.model.Pair;
import com.c4e1.t20blast.model.PercentageRect;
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
 * All scoring state lives in fields; onCreate rebuilds it from DataHelper using the session ID and
 * does not read savedInstanceState.
 */
public class ScorerActivity extends AppCompatActivity {

    /**
     * Intent extra key for the session ID read in onCreate; viewSummary reuses it to pass the game
     * ID to ResultListActivity.
     */
    public static final String GameSessionID = "Game Session ID";
    /**
     * Extra key under which the bowler-name screen returns the name, read in onActivityResult.
     */
    public static final String KEY_BOWLER_NAME="bowlerName";
    /**
     * The two request codes let onActivityResult tell the results apart: a batter result reloads
     * the pair, and a bowler result inserts a round.
     */
    private static final int REQUEST_CODE_BATTER = 321;
    private static final int REQUEST_CODE_BOWLER = 123;

    private DataHelper dataHelper;

    private ViewGroup topLayout;
    private ViewGroup bottomLayout;
    private ViewGroup layout;

    private ImageButton recordButton;
    private ImageButton changeBatterButton;
    private LinearLayout recordButtonOption;
    private LinearLayout freeBallButtonOption;

    private TextView battingTeamName;
    private TextView fieldingTeamName;

    private TextView firstPlayerBatting;
    private TextView secondPlayerBatting;
    private TextView runsBattingTeam;
    private TextView oversBattingTeam;
    private TextView wicketsBattingTeam;
    private TextView runsFieldingTeam;
    private TextView runsFirstPlayer;
    private TextView oversFirstPlayer;
    private TextView wicketsFirstPlayer;
    private TextView runsSecondPlayer;
    private TextView oversSecondPlayer;
    private TextView wicketsSecondPlayer;
    private TextView ballStatus;
    private TextView battingStatus;
    private Button firstSwitchBattingPlayer;
    private Button secondSwitchBattingPlayer;

    /**
     * Pixel frames in reference-image coordinates. List order must match RecordOptions, because
     * the index of the hit frame selects the enum constant.
     */
    private List<Rect> recordFrames;
    private List<PercentageRect> recordPercentageFrames;
    private List<Rect> freeBallFrames;
    private List<PercentageRect> freeBallPercentageFrames;

    private GameSession currentGameSession;
    private Round currentRound;
    private Score currentScore;
    private Pair currentPair;
    /**
     * Counts consecutive dot balls. It is restored from the session and written back on every
     * refresh. Runs, wickets, a manual change of ends and the end of an over reset it.
     */
    private int currentDotCount;
    /**
     * True while a no ball is recorded from the free-ball panel. processDotball and processRun
     * then add 2 penalty runs and pick the no-ball score types.
     */
    private boolean isFreeballMode;
    /**
     * True for a runs ball, false for a wicket or run out. It is set before RUNS_ALERT opens and
     * read by processRun when OK is pressed.
     */
    private boolean isRunOrWicket;
    private boolean isMeasured;

    private int gameSessionID;
    private AppCompatActivity activity;
    /**
     * Messages rotated through the batting status label on each refresh.
     */
    private List<String> statusArray;
    private int currentStatusCount;
    /**
     * True while a batter-name screen is open, so onActivityResult knows to reload the pair and
     * ask for a bowler.
     */
    private boolean isEnterBatterName;

    /**
     * Constant order must match the frames in setupFramesForRecordOptions.
     */
    private enum RecordOptions {
        CancelButton,
        DotballButton,
        RunsButton,
        NoballButton,
        WicketButton
    }

    /**
     * Constant order must match the frames in setupFramesForFreeBallOptions.
     */
    private enum FreeBallOptions {
        CancelButton,
        DotballButton,
        RunsButton,
        RunsoutButton
    }

    /**
     * Dialog IDs passed to showDialog and switched on in onCreateDialog.
     */
    private static final int BOWLER_EMPTY_ALERT = 0;
    private static final int DOTBALL_ALERT = 2;
    private static final int BATTER_CHANGE_ALERT = 4;
    private static final int END_BATTING_TEAM_ALERT = 5;
    private static final int END_GAME = 6;
    private static final int FINAL_OVER_ALERT = 7;
    private static final int END_OF_OVER_ALERT = 8;
    private static final int RUNS_ALERT = 9;
    private static final int WICKETS_ALERT = 10;
    private static final int ASK_FOR_BATTER_CHANGE_ALERT = 11;

    private final String TAG = "ScorerFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scorer);

        // This must run first: it finds the views and attaches the listeners that
        // reloadViewForEndOfGame and the later steps rely on.
        linkViewsWithLayout();
        activity = this;

        ActionBarUtils.setup(this, "Score Card", "Summary", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewSummary();
            }
        });

        // A missing extra yields session ID 0.
        gameSessionID = getIntent().getIntExtra(GameSessionID, 0);
        dataHelper = new DataHelper();
        currentGameSession = dataHelper.getGameSession(gameSessionID);

        // Sets the record button's mode before names are loaded; checkEnterBatterName may call it
        // again.
        reloadViewForEndOfGame();

        currentDotCount = currentGameSession.getCurrentDotCount();
        isEnterBatterName = false;
        battingTeamName.setText(dataHelper.getTeamName(currentGameSession.getCurrentTeamID()));
        fieldingTeamName.setText(dataHelper.getTeamName(currentGameSession.getFieldingTeamID()));
        // Must come before checkEnterBatterName, whose refresh path reads statusArray.
        setupStatusArray();
        // Either opens batter-name entry or loads the latest pair and round and refreshes the
        // board.
        checkEnterBatterName();

        View statusLayout = findViewById(R.id.status_layout);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) statusLayout.getLayoutParams();
        // Tablets centre the status panel in the parent; phones centre it vertically and hide the
        // logo.
        if(ZUIUtils.isTablet(this)) {
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            findViewById(R.id.logo).setVisibility(View.INVISIBLE);
        }
    }

    private void setupStatusArray() {
        // Resets the index so the cycle starts at the first message.
        currentStatusCount = 0;
        String[] statuses = {"Make sure all players are participating in the game",
                "Offer encouragement where appropriate",
                "Keep the game fun, safe and active",
                "Make MILO T20 Blast an hour of power and excitement"};
        statusArray = new ArrayList<>();
        statusArray.addAll(Arrays.asList(statuses));
    }

    private void setupActions() {
        // Reacts on ACTION_DOWN only. Returning false leaves the event unconsumed for the view's
        // own handling.
        recordButtonOption.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    recordButtonPressed(motionEvent);
                }
                return false;
            }
        });

        freeBallButtonOption.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    freeBallButtonPressed(event);
                }
                return false;
            }
        });

        // Each percentage list is derived from its pixel list, so each pixel setup must run before
        // the matching percentage setup.
        setupFramesForRecordOptions();
        setupRecordPercentageFrame();
        setupFramesForFreeBallOptions();
        setupFreeBallPercentageFrame();

        View.OnClickListener switchBatterListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog appears only when the arrow pressed belongs to the player who is not
                // facing. For example, with player 1 facing, the second arrow opens
                // BATTER_CHANGE_ALERT and the first does nothing.
                boolean isFirstBattingPressed = v.equals(firstSwitchBattingPlayer);
                boolean isFirstPlayerBatting = false;
                if (currentPair.getBatterFacingID() == currentPair.getPlayer1ID())
                    isFirstPlayerBatting = true;
                if ((isFirstBattingPressed == false) && (isFirstPlayerBatting == true)) {
                        showDialog(BATTER_CHANGE_ALERT);

                } else if ((isFirstBattingPressed == true) && (isFirstPlayerBatting == false)) {
                    showDialog(BATTER_CHANGE_ALERT);
                }
            }
        };

        firstSwitchBattingPlayer.setOnClickListener(switchBatterListener);
        secondSwitchBattingPlayer.setOnClickListener(switchBatterListener);

        // The top panel gets 70% of the display height and the bottom 30%; a 1920 px display gives
        // 1344 and 576.
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        topLayout.getLayoutParams().height = (int) (0.7 * screenHeight);
        bottomLayout.getLayoutParams().height = (int) (0.3 * screenHeight);

        // Swaps ends without recording a ball.
        changeBatterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBatterEnd();
            }
        });
    }

    private void linkViewsWithLayout() {
        // Besides binding views, this hides both option panels so only the record button shows at
        // first, then wires the actions.
        layout = (ViewGroup) findViewById(R.id.rootLayout);
        topLayout = (ViewGroup) findViewById(R.id.top_panel);
        bottomLayout = (ViewGroup) findViewById(R.id.bottom_panel);

        recordButton = (ImageButton) findViewById(R.id.recordButton);
        changeBatterButton = (ImageButton) findViewById(R.id.changeBatterButton);
        recordButtonOption = (LinearLayout) findViewById(R.id.recordButtonOption);
        freeBallButtonOption = (LinearLayout) findViewById(R.id.freeBallButtonOption);

        battingTeamName = (TextView) findViewById(R.id.battingTeamName);
        fieldingTeamName = (TextView) findViewById(R.id.fieldingTeamName);

        firstPlayerBatting = (TextView) findViewById(R.id.firstPlayerBatting);
        secondPlayerBatting = (TextView) findViewById(R.id.secondPlayerBatting);
        runsBattingTeam = (TextView) findViewById(R.id.runsBattingTeam);
        oversBattingTeam = (TextView) findViewById(R.id.oversBattingTeam);
        wicketsBattingTeam = (TextView) findViewById(R.id.wicketsBattingTeam);
        runsFieldingTeam = (TextView) findViewById(R.id.runsFielding);
        runsFirstPlayer = (TextView) findViewById(R.id.runsFirstPlayer);
        oversFirstPlayer = (TextView) findViewById(R.id.oversFirstPlayer);
        wicketsFirstPlayer = (TextView) findViewById(R.id.wicketsFirstPlayer);
        runsSecondPlayer = (TextView) findViewById(R.id.runsSecondPlayer);
        oversSecondPlayer = (TextView) findViewById(R.id.oversSecondPlayer);
        wicketsSecondPlayer = (TextView) findViewById(R.id.wicketsSecondPlayer);
        ballStatus = (TextView) findViewById(R.id.ballStatusView);
        battingStatus = (TextView) findViewById(R.id.battingStatusLabel);

        firstSwitchBattingPlayer = (Button) findViewById(R.id.firstSwitchPlayerButton);
        secondSwitchBattingPlayer = (Button) findViewById(R.id.secondSwitchPlayerButton);

        // Arrow backgrounds start empty; updateScoreSheetView puts the arrow on the facing player.
        firstSwitchBattingPlayer.setBackgroundDrawable(null);
        secondSwitchBattingPlayer.setBackgroundDrawable(null);

        recordButtonOption.setVisibility(View.GONE);
        freeBallButtonOption.setVisibility(View.GONE);

        setupActions();
    }

    @Override
    protected void onStop() {
        // Sets the result code for the caller when the screen stops and again when it is
        // destroyed.
        setResult(Constant.ScorerActivityResult);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        setResult(Constant.ScorerActivityResult);
        super.onDestroy();
    }

    private void sendEmail() {
        // Builds a text summary with both teams' names, date, runs and wickets, attaches the
        // session PDF when one is produced, and offers it to a mail app.
        String team1Name = dataHelper.getTeamName(currentGameSession.getTeam1ID());
        String team2Name = dataHelper.getTeamName(currentGameSession.getTeam2ID());

        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(team1Name + " v.s " + team2Name);
        strBuilder.append("\n");
        strBuilder.append("Date: " + LogicController.convertDateToShortFormat(currentGameSession.getDateCreated()));

        // Whole-game totals per team, gathered by LogicController.
        RunsWickets team1RunWicket = LogicController.totalRunsAndWickets(currentGameSession.getTeam1ID());
        RunsWickets team2RunWicket = LogicController.totalRunsAndWickets(currentGameSession.getTeam2ID());

        int team1Run = team1RunWicket.getRuns();
        int team1Wicket = team1RunWicket.getWickets();
        int team2Run = team2RunWicket.getRuns();
        int team2Wicket = team2RunWicket.getWickets();

        // Each team is credited WICKET_SCORE for every wicket the other team lost, the same rule
        // the live board uses in updateScoreSheetView.
        team1Run += (team2Wicket * Constant.WICKET_SCORE);
        team2Run += (team1Wicket * Constant.WICKET_SCORE);

        String team1Result = String.format("%s \n   Runs: %d\n   Wickets: %d\n", team1Name, team1Run, team1Wicket);
        String team2Result = String.format("%s \n   Runs: %d\n   Wickets: %d\n", team2Name, team2Run, team2Wicket);

        strBuilder.append("\n").append(team1Result).append(team2Result);

        // The PDF file is named from both team names joined by an underscore.
        PdfUtility pdfUtils = new PdfUtility(currentGameSession.getGameID(), this);
        File pdfFile =pdfUtils.generatePdfPortraitFile(currentGameSession,team1Name+"_"+team2Name,null,null,null,null,null);

        // No PDF could be written when pdfFile is null; the mail then carries only its text.
        Uri pdfUri = pdfFile != null ? Uri.fromFile(pdfFile) : null;

        ArrayList<Uri> uris = new ArrayList<Uri>();
        if (pdfUri != null) {
            uris.add(pdfUri);
        }

        // ACTION_SEND_MULTIPLE takes its attachments from the EXTRA_STREAM list, which stays empty
        // when no PDF was produced.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Cricket Match Results");
        intent.putExtra(Intent.EXTRA_TEXT, strBuilder.toString());
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,uris);

        // Opens a chooser. When no app can handle the mail, ActivityNotFoundException is caught
        // and a toast is shown instead.
        try {
            startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void viewSummary() {
        // Opens the results list for this game, keyed by the game ID.
        Intent intent = new Intent(this, ResultListActivity.class);
        intent.putExtra(GameSessionID, currentGameSession.getGameID());
        startActivity(intent);
    }

    private void reloadViewForEndOfGame() {
        // Chooses the record button's role from the completion flag. It is called again wherever
        // the game may have ended, so the button turns into the email button at once.
        if (currentGameSession.getIsGameCompleted()) {
            ballStatus.setVisibility(View.GONE);
            recordButton.setImageResource(R.drawable.email_button);
            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEmail();
                }
            });
        } else {
            ballStatus.setVisibility(View.VISIBLE);
            recordButton.setImageResource(R.drawable.record_button);
            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Panel heights are computed at tap time, when the layout has been measured.
                    // On a 1080 x 1920 layout the record panel is 360 and the free-ball panel 540;
                    // on a layout 500 px tall or less, both take the full layout height.
                    int recordHeight;
                    int freeBallHeight;

                    if (layout.getHeight() > 500) {
                        recordHeight = layout.getWidth() / 3;
                    } else {
                        recordHeight = layout.getHeight();
                    }

                    if (layout.getHeight() > 500) {
                        freeBallHeight = layout.getWidth() / 2;
                    } else {
                        freeBallHeight = layout.getHeight();
                    }

                    recordButtonOption.getLayoutParams().height = recordHeight;
                    freeBallButtonOption.getLayoutParams().height = freeBallHeight;


                    // Only the record panel opens here; the free-ball panel is reached from it
                    // through NoballButton.
                    recordButtonOption.setVisibility(View.VISIBLE);

                }
            });
        }
    }

    private void setupRecordPercentageFrame() {
        //the frames are converted into fractions of the reference image size,
        //then used for ontouchevent, based on the logic in the button options
        Rect standardImageFrame = new Rect(0, 0, 480, 218);
        // Pixel frames become fractions of the reference image, so touches can be tested on any
        // panel size. Frame (0, 70, 240, 140) over 480 x 218 gives left 0, top 0.321, right 0.5,
        // bottom 0.642.
        recordPercentageFrames = new ArrayList<>();
        // Each pixel frame is divided by the 480 x 218 reference size, in list order, so indices
        // match RecordOptions.
        for (Rect frame : recordFrames) {
            PercentageRect percentFrame = new PercentageRect(((double) frame.left / standardImageFrame.width()),
                    (double) frame.top / standardImageFrame.height(),
                    (double) frame.right / standardImageFrame.width(),
                    (double) frame.bottom / standardImageFrame.height());
            recordPercentageFrames.add(percentFrame);
        }
    }

    private void setupFramesForRecordOptions() {
        //touch regions of the record options image, in order of RecordOptions
        Rect frame1 = new Rect(0, 0, 480, 70);
        // Below the full-width cancel band, the image splits into two rows of left and right
        // halves: dot ball and runs, then no ball and wicket.
        Rect frame2 = new Rect(0, 70, 240, 140);
        Rect frame3 = new Rect(241, 70, 480, 140);
        Rect frame4 = new Rect(0, 140, 240, 218);
        Rect frame5 = new Rect(241, 140, 480, 218);
        recordFrames = Arrays.asList(frame1, frame2, frame3, frame4, frame5);
    }

    private void setupFreeBallPercentageFrame() {
        //the frames are converted into fractions of the reference image size,
        //then used for ontouchevent, based on the logic in the button options
        Rect standardImageFrame = new Rect(0, 0, 480, 303);
        freeBallPercentageFrames = new ArrayList<>();
        for (Rect frame : freeBallFrames) {
            PercentageRect percentFrame = new PercentageRect(((double) frame.left / standardImageFrame.width()),
                    (double) frame.top / standardImageFrame.height(),
                    (double) frame.right / standardImageFrame.width(),
                    (double) frame.bottom / standardImageFrame.height());
            freeBallPercentageFrames.add(percentFrame);
        }
    }

    private void setupFramesForFreeBallOptions() {
        // Rows are cancel across the full width from y 88, dot ball and runs as halves, and run
        // out across the bottom. The band above y 88 matches no frame, so touches there do
        // nothing.
        Rect frame1 = new Rect(0, 88, 480, 159);
        Rect frame2 = new Rect(0, 159, 240, 230);
        Rect frame3 = new Rect(240, 159, 480, 230);
        Rect frame4 = new Rect(0, 230, 480, 303);
        freeBallFrames = Arrays.asList(frame1, frame2, frame3, frame4);
    }

    private void checkEndOfOver() {
        // Ball and over counts come from LogicController for the current session.
        int currentBallCount = LogicController.currentBallCount(currentGameSession);
        int currentOverCount = LogicController.currentOverCount(currentGameSession);
        // Reaching Constant.BallOver ends the over; below that count, only the board is refreshed.
        if (currentBallCount >= Constant.BallOver) {
            currentDotCount = 0;
            // The current pair has batted its maximum number of overs.
            if (currentOverCount >= currentGameSession.getMaximumOverCount()) {
                List<Integer> pairIDs = dataHelper.pairsOfTeam(currentGameSession.getCurrentTeamID());
                // The team has used Constant.PairCount pairs, so its innings is over.
                if (pairIDs.size() >= Constant.PairCount) {
                    updateScoreSheetView();
                    // When team 1 finishes, the session is saved and END_BATTING_TEAM_ALERT hands
                    // the innings to team 2. Otherwise the second innings is done, so the game is
                    // marked complete, the button switches to email, and END_GAME is shown.
                    if (currentGameSession.getCurrentTeamID() == currentGameSession.getTeam1ID()) {
                        dataHelper.updateGameSession(currentGameSession);
                        showDialog(END_BATTING_TEAM_ALERT);
                    } else {
                        currentGameSession.setIsGameCompleted(Constant.TRUE);
                        reloadViewForEndOfGame();
                        dataHelper.updateGameSession(currentGameSession);
                        showDialog(END_GAME);

                    }
                } else {
                    // Pairs remain, so FINAL_OVER_ALERT asks for the team's next pair.
                    showDialog(FINAL_OVER_ALERT);
                }
            } else {
                // A normal over end swaps the facing batter, then END_OF_OVER_ALERT asks for a new
                // bowler.
                LogicController.changeBatterForPair(currentPair);

                showDialog(END_OF_OVER_ALERT);
            }
            updateScoreSheetView();
        } else {
            updateScoreSheetView();
        }
    }

    private void processRun(int runsScore) {
        // Entries above 12 reopen the runs dialog and store nothing; 13, for example, is asked
        // again.
        if (runsScore > 12) {
            showDialog(RUNS_ALERT);
        } else {

            // Odd runs on a runs ball change strike; after a wicket or run out, the batter-change
            // question decides instead.
            if(isRunOrWicket && runsScore % 2 == 1) {
                LogicController.changeBatterForPair(currentPair);
            }

            // A no ball adds 2 penalty runs before the scored runs. A no ball with 3 runs stores
            // score value 5 and adds 5 to the round.
            if(isFreeballMode) {
                currentScore.setScoreValue(currentScore.getScoreValue()+2);
                currentRound.setRuns(currentRound.getRuns()+2);
                if(isRunOrWicket) {
                    //no ball runs
                    currentScore.setScoreType(Constant.ScoreType.NoballScore.ordinal());
                } else {
                    //no ball wicket
                    currentScore.setScoreType(Constant.ScoreType.NoballWicketScore.ordinal());
                    currentRound.setWickets(currentRound.getWickets()+1);
                }
            } else {
                if(isRunOrWicket) {
                    //add runs
                    currentScore.setScoreType(Constant.ScoreType.RunsScore.ordinal());
                } else {
                    currentScore.setScoreType(Constant.ScoreType.WicketsScore.ordinal());
                    currentRound.setWickets(currentRound.getWickets()+1);
                }
            }
            // Any run or wicket ends the dot-ball streak.
            currentDotCount = 0;
            currentScore.setScoreValue(currentScore.getScoreValue() + runsScore);
            currentRound.setRuns(currentRound.getRuns() + runsScore);
            // The round and then the score are written through LogicController.
            LogicController.updateRound(currentRound);
            LogicController.insertIfNotUpdateScore(currentScore);

            // After a wicket, the batter question comes first; its buttons run the end-of-over
            // check, so it is not run here.
            if(!isRunOrWicket) {
                showDialog(ASK_FOR_BATTER_CHANGE_ALERT);
            } else {
                checkEndOfOver();
                updateScoreSheetView();
            }
        }
    }

    private void processDotball() {
        // The streak is counted only while LogicController reports fewer than 5 balls. The second
        // dot in a row resets it and asks about switching batters, while this method still stores
        // the ball below.
        if (LogicController.currentBallCount(currentGameSession) < 5) {
            currentDotCount++;
            if (currentDotCount == 2) {
                currentDotCount = 0;
                showDialog(BATTER_CHANGE_ALERT);
            }
        }
        // A dot ball from the free-ball panel still earns the 2 no-ball runs.
        if(isFreeballMode) {
            currentScore.setScoreValue(currentScore.getScoreValue()+2);
            currentRound.setRuns(currentRound.getRuns()+2);
            currentScore.setScoreType(Constant.ScoreType.NoballDotScore.ordinal());
        } else {
            currentScore.setScoreValue(0);
            currentScore.setScoreType(Constant.ScoreType.DotScore.ordinal());
        }

        LogicController.insertIfNotUpdateScore(currentScore);
        dataHelper.updateRound(currentRound);
        // Every dot ball ends with the end-of-over check, which also refreshes the board.
        checkEndOfOver();
    }

    private void freeBallButtonPressed(MotionEvent event) {
        final FreeBallOptions freeBallOptionArrays[] = FreeBallOptions.values();

        // The touch becomes a fraction of the panel size, so it can be compared with the
        // percentage frames; x 120 on a 480-wide panel gives 0.25.
        double percentTouchX = (double) event.getX() / freeBallButtonOption.getWidth();
        double percentTouchY = (double) event.getY() / freeBallButtonOption.getHeight();
        for (PercentageRect percentageRect : freeBallPercentageFrames) {
            boolean isInsideRect = percentageRect.contains(percentTouchX, percentTouchY);
            if (isInsideRect) {
                // The position of the hit frame in the list picks the FreeBallOptions constant.
                final int rectIndex = freeBallPercentageFrames.indexOf(percentageRect);
                // The order value is the number of scores already in the round, so the new score
                // sorts after them. This panel reuses currentRound as loaded when the record panel
                // was tapped.
                int orderValue = dataHelper.scoresForRound(currentRound.getRoundID()).size();
                currentScore = new Score(0, 0, Constant.ScoreType.InvalidScore.ordinal(), currentRound.getRoundID(), currentPair.getBatterFacingID(), orderValue);
                // Set before the switch so the dialogs see free-ball mode; Cancel clears it again.
                isFreeballMode = true;
                freeBallButtonOption.setVisibility(View.GONE);

                FreeBallOptions freeBallOptions = freeBallOptionArrays[rectIndex];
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
                }
                // Only the first matching frame is handled.
                break;
            }
        }
    }

    private void recordButtonPressed(MotionEvent event) {
        //x and y are converted into precentage of the width and height of the button
        final RecordOptions recordOptionsArray[] = RecordOptions.values();
        boolean isInsideRect = false;
        double percentTouchX = (double) event.getX() / recordButtonOption.getWidth();
        double percentTouchY = (double) event.getY() / recordButtonOption.getHeight();

        for (PercentageRect percentageRect : recordPercentageFrames) {
            isInsideRect = percentageRect.contains(percentTouchX, percentTouchY);
            if (isInsideRect) {
                final int rectIndex = recordPercentageFrames.indexOf(percentageRect);
                // Reloads the latest round before the Score is built, so the ball attaches to the
                // newest round.
                setCurrentRound();
                int orderValue = dataHelper.scoresForRound(currentRound.getRoundID()).size();
                currentScore = new Score(0, 0, Constant.ScoreType.InvalidScore.ordinal(), currentRound.getRoundID(), currentPair.getBatterFacingID(), orderValue);
                // Balls from the record panel are normal balls; only the free-ball panel sets the
                // flag again.
                isFreeballMode = false;
                recordButtonOption.setVisibility(View.GONE);

                RecordOptions recordOptions = recordOptionsArray[rectIndex];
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
                    // A no ball just swaps panels; nothing is stored until an option on the
                    // free-ball panel is chosen.
                    case NoballButton:
                        recordButtonOption.setVisibility(View.GONE);
                        freeBallButtonOption.setVisibility(View.VISIBLE);
                        break;
                    case WicketButton:
                        // WICKETS_ALERT asks whether runs were scored together with the wicket.
                        showDialog(WICKETS_ALERT);
                        break;
                }
                break;
            }
        }
    }

    private void enterBatterName(int teamID) {
        // The flag tells onActivityResult to reload the pair and ask for a bowler; the team ID
        // tells the name screen which team to fill.
        isEnterBatterName = true;
        Intent intent = new Intent(this, BatterBolwerNameActivity.class);
        intent.putExtra("TeamID", teamID);
        intent.putExtra("isBatter", true);
        startActivityForResult(intent, REQUEST_CODE_BATTER);
    }

    private void checkEnterBatterName() {
        // Team 1 is checked before team 2. Staying at -1 means neither needs names, so the latest
        // pair and round are loaded and the board is refreshed.
        int teamID = -1;
        if (LogicController.isEnterBatterForFirstTeam(currentGameSession)) {
            teamID = currentGameSession.getTeam1ID();
        } else if (LogicController.isEnterBatterForSecondTeam(currentGameSession)) {
            teamID = currentGameSession.getTeam2ID();
        }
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

    private void changeBatterEnd() {
        // Changing ends manually restarts the dot-ball streak.
        currentDotCount = 0;
        LogicController.changeBatterForPair(currentPair);
        updateScoreSheetView();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // Not cancelable, so each dialog is left only through its buttons and every path reaches a
        // callback.
        alert.setCancelable(false);
        switch (id) {
            case DOTBALL_ALERT:
                alert.setMessage(R.string.dotball_confirmation_title);
                alert.setPositiveButton(R.string.ok_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        processDotball();
                    }
                });
                alert.setNegativeButton(R.string.cancel_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel returns to the panel the ball came from, as the free-ball flag
                        // shows.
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
            case BATTER_CHANGE_ALERT:
            // Both variants share the buttons. Yes swaps the facing batter first, and both buttons
            // refresh and run the end-of-over check that the calling flow waited on.
            case ASK_FOR_BATTER_CHANGE_ALERT:
                if(id == BATTER_CHANGE_ALERT) {
                    alert.setTitle(R.string.switch_batter_title);
                } else {
                    alert.setTitle(R.string.ask_batter_change_title);
                }
                alert.setPositiveButton(R.string.yes_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogicController.changeBatterForPair(currentPair);
                        updateScoreSheetView();
                        checkEndOfOver();
                    }
                });
                alert.setNegativeButton(R.string.no_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateScoreSheetView();
                        checkEndOfOver();
                    }
                });
                break;
            case END_BATTING_TEAM_ALERT:
                // The switch to team 2 happens when the dialog is built, before any button, and is
                // saved at once, so team 2 is current whichever button is pressed.
                currentGameSession.setCurrentTeamID(currentGameSession.getTeam2ID());
                dataHelper.updateGameSession(currentGameSession);
                alert.setTitle(R.string.end_batting_title);
                alert.setMessage(R.string.end_batting_message);
                // The negative button carries on with team 2: it shows the swapped team names and
                // opens batter entry for them.
                alert.setNegativeButton(R.string.no_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        battingTeamName.setText(dataHelper.getTeamName(currentGameSession.getCurrentTeamID()));
                        fieldingTeamName.setText(dataHelper.getTeamName(currentGameSession.getFieldingTeamID()));
                        enterBatterName(currentGameSession.getCurrentTeamID());
                        updateScoreSheetView();
                        checkEndOfOver();
                    }
                });
                // The positive button clears the stored dot count, saves the session and closes
                // the screen.
                alert.setPositiveButton(R.string.yes_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        currentGameSession.setCurrentDotCount(0);
                        dataHelper.updateGameSession(currentGameSession);
                        finish();
                    }
                });
                break;
            case END_GAME:
                alert.setMessage(R.string.end_game_message);
                // No listener: OK only dismisses, and the record button is already in email mode.
                alert.setPositiveButton(R.string.ok_message, null);
                break;
            case FINAL_OVER_ALERT:
                // The title uses the maximum over count; 4 gives "Batting Pair's 4 Overs
                // Completed".
                String title = "Batting Pair's " + currentGameSession.getMaximumOverCount() + " Overs Completed";
                alert.setTitle(title);
                alert.setPositiveButton(R.string.ok_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK swaps the batter and asks for the next pair of the same team.
                        LogicController.changeBatterForPair(currentPair);
                        updateScoreSheetView();
                        enterBatterName(currentGameSession.getCurrentTeamID());
                    }
                });

                break;
            case END_OF_OVER_ALERT:
                alert.setTitle(R.string.end_over_title);
                alert.setMessage(R.string.end_over_message);
                alert.setPositiveButton(R.string.ok_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK asks for a bowler; the new round is inserted in onActivityResult.
                        haveNewRound();
                        updateScoreSheetView();
                    }
                });
                break;
            case RUNS_ALERT:
                alert.setTitle(R.string.runs_title);
                alert.setMessage(R.string.runs_message);
                final EditText input = new EditText(this);
                // A numeric keyboard without the full-screen extract editor keeps the entry inside
                // the dialog in landscape.
                input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                alert.setView(input);
                alert.setPositiveButton(R.string.ok_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String runsString = input.getText().toString();
                        // An empty entry reopens the dialog.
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
                // Cancel reopens the record panel, also from free-ball mode; the Score built for
                // this ball was never stored.
                alert.setNegativeButton(R.string.cancel_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        recordButtonOption.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case WICKETS_ALERT:
                alert.setTitle(R.string.wickets_title);
                alert.setPositiveButton(R.string.yes_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A wicket with runs goes through processRun with isRunOrWicket false.
                        isRunOrWicket = false;
                        showDialog(RUNS_ALERT);
                    }
                });
                alert.setNegativeButton(R.string.no_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A wicket without runs is stored directly with the value 0 it was built
                        // with, and the wicket is added to the round before the batter question.
                        currentDotCount = 0;
                        currentScore.setScoreType(Constant.ScoreType.WicketsScore.ordinal());
                        currentRound.setWickets(currentRound.getWickets()+1);
                        LogicController.insertIfNotUpdateScore(currentScore);
                        LogicController.updateRound(currentRound);
                        showDialog(ASK_FOR_BATTER_CHANGE_ALERT);
                    }
                });
                // The neutral button serves as cancel and reopens the record panel.
                alert.setNeutralButton(R.string.cancel_message, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        recordButtonOption.setVisibility(View.VISIBLE);
                    }
                });
                break;
        }
        // The dialog is shown here and the base result is returned. Activity's default
        // onCreateDialog returns null, so no managed dialog is kept and each showDialog call runs
        // this method again, including side effects at build time.
        AlertDialog dialog = alert.create();
        dialog.show();
        return super.onCreateDialog(id);
    }

    private void haveNewRound() {
        // Opens the name screen in bowler mode with no team ID; the answer comes back under
        // REQUEST_CODE_BOWLER.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, BatterBolwerNameActivity.class);
                intent.putExtra("isBatter", false);
                startActivityForResult(intent, REQUEST_CODE_BOWLER);
            }
        });
    }

    private void setCurrentRound() {
        // The last round ID in the list is taken as the current round. With none, a bowler is
        // requested, and currentRound keeps its previous value until that answer arrives.
        List<Integer> roundIDs = dataHelper.roundsForPair(currentPair.getPairID());
        if (roundIDs.size() > 0) {
            int roundID = roundIDs.get(roundIDs.size() - 1);
            currentRound = dataHelper.getRound(roundID);
        } else {
            haveNewRound();
        }
    }

    private void updateScoreSheetView() {
        try {
            int player1ID = currentPair.getPlayer1ID();
            // Runs and wickets are looked up for each player within the current pair.
            RunsWickets runsWickets1 = LogicController.runsAndWickets(currentPair, player1ID);
            int firstRun = runsWickets1.getRuns();
            int firstWickets = runsWickets1.getWickets();
            runsFirstPlayer.setText(firstRun+"");
            wicketsFirstPlayer.setText(firstWickets+"");

            int player2ID = currentPair.getPlayer2ID();
            RunsWickets runsWickets2 = LogicController.runsAndWickets(currentPair, player2ID);
            int secondRun = runsWickets2.getRuns();
            int secondWickets = runsWickets2.getWickets();
            runsSecondPlayer.setText(secondRun+"");
            wicketsSecondPlayer.setText(secondWickets+"");

            int currentOverCount = LogicController.currentOverCount(currentGameSession);

            // Both players show the pair's over count against the maximum, for example 2/4.
            oversFirstPlayer.setText(currentOverCount + "/" + currentGameSession.getMaximumOverCount());
            oversSecondPlayer.setText(currentOverCount + "/" + currentGameSession.getMaximumOverCount());

            // This local helper shadows the field for the rest of the method.
            DataHelper dataHelper = new DataHelper();

            List<Integer> pairIDs = dataHelper.pairsOfTeam(currentGameSession.getCurrentTeamID());

            int pairCount = pairIDs.size();
            // Each earlier pair counts as a full set of overs. With a maximum of 4, two pairs and
            // 1 over done, this shows 5 out of 4 times PairCount.
            int currentCount = currentOverCount + (pairCount - 1) * currentGameSession.getMaximumOverCount();
            int maxCount = currentGameSession.getMaximumOverCount() * Constant.PairCount;

            String oversBattingTeamString = currentCount + "/" + maxCount;

            oversBattingTeam.setText(oversBattingTeamString);

            // Skipped while no round exists, which happens while a bowler is still being named.
            if (currentRound != null) {
                int currentBallCount = dataHelper.scoresForRound(currentRound.getRoundID()).size();

                // The label shows the next ball. Once count plus 1 exceeds BallOver, the count is
                // pinned to 5, so the label stops at Ball 6/6.
                if (currentBallCount + 1 > Constant.BallOver) {
                    currentBallCount = 5;
                }

                ballStatus.setText("Ball " + (currentBallCount + 1) + "/6");
            }

            RunsWickets battingTeamScores = LogicController.totalRunsAndWickets(currentGameSession.getCurrentTeamID());
            int battingTeamRuns = battingTeamScores.getRuns();
            int battingTeamWickets = battingTeamScores.getWickets();

            RunsWickets fieldingTeamScores = LogicController.totalRunsAndWickets(currentGameSession.getFieldingTeamID());
            int fieldingTeamRuns = fieldingTeamScores.getRuns();
            int fieldingTeamWickets = fieldingTeamScores.getWickets();

            // Shown runs are a team's own runs plus WICKET_SCORE for each wicket the other team
            // lost, the same rule as the mail summary.
            String battingRun = "" + (fieldingTeamWickets * Constant.WICKET_SCORE + battingTeamRuns);
            runsBattingTeam.setText(battingRun);
            wicketsBattingTeam.setText(battingTeamWickets + "");
            String fieldingRun = "" + (battingTeamWickets * Constant.WICKET_SCORE + fieldingTeamRuns);
            runsFieldingTeam.setText(fieldingRun);

            // The dot streak is copied into the session, which is saved at the end, so reopening
            // the screen resumes it.
            currentGameSession.setCurrentDotCount(currentDotCount);

            // The yellow arrow marks whichever player is facing.
            if (currentPair.getBatterFacingID() == currentPair.getPlayer1ID()) {
                firstSwitchBattingPlayer.setBackgroundResource(R.drawable.yellow_arrow);
                secondSwitchBattingPlayer.setBackgroundDrawable(null);
            } else {
                firstSwitchBattingPlayer.setBackgroundDrawable(null);
                secondSwitchBattingPlayer.setBackgroundResource(R.drawable.yellow_arrow);
            }
            // cycle through the status messages
            currentStatusCount = currentStatusCount % statusArray.size();
            // Taking the modulo before the read keeps the index in range. Each refresh advances it
            // by one, so the fifth refresh shows the first of the four messages again.
            battingStatus.setText(statusArray.get(currentStatusCount++));
            dataHelper.updateGameSession(currentGameSession);
        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
        }
    }

    private void setCurrentPair() {
        // The last pair ID is taken as current. With no pairs, currentPair and the shown names
        // stay unchanged.
        List<Integer> pairs = dataHelper.pairsOfTeam(currentGameSession.getCurrentTeamID());
        if (pairs.size() > 0) {
            int pairID = pairs.get(pairs.size() - 1);
            currentPair = dataHelper.getPair(pairID);
            String player1Name = dataHelper.getPlayerName(currentPair.getPlayer1ID());
            String player2Name = dataHelper.getPlayerName(currentPair.getPlayer2ID());
            firstPlayerBatting.setText(player1Name);
            secondPlayerBatting.setText(player2Name);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the bowler screen without a name returns no data, and no round is added.
        if (requestCode == REQUEST_CODE_BOWLER && resultCode == RESULT_OK) {
            String bowlerName = data.getStringExtra(KEY_BOWLER_NAME);
            Log.i(TAG, " Bowler name " + bowlerName);
            List<Integer> roundIDs = dataHelper.roundsForPair(currentPair.getPairID());

            // The order value is the number of existing rounds, so the new round comes last and
            // setCurrentRound picks it up.
            int orderValue = roundIDs.size();
            dataHelper.insertRound(currentPair.getPairID(), bowlerName, orderValue);

            setCurrentRound();
            updateScoreSheetView();
        }
        // A batter result is handled whatever its result code.
        if (requestCode == REQUEST_CODE_BATTER) {
            // A new pair needs its first bowler, unless the game is already complete.
            if (isEnterBatterName) {
                setCurrentPair();
                if (currentPair != null && !currentGameSession.getIsGameCompleted()) {
                    haveNewRound();
                }
                isEnterBatterName = false;
            } else if (!currentGameSession.getIsGameCompleted() && currentRound == null) {
                setCurrentRound();
            }
            // After any batter answer, the board is refreshed, the over end is checked and the
            // record button mode is set again.
            updateScoreSheetView();
            checkEndOfOver();
            reloadViewForEndOfGame();
        }
    }
}
