/*
 * Robolectric tests that score games in ScorerFragment from start to finish and check the team,
 * player and bowler figures it shows. Each test inserts a Lions-against-Tigers game with the given
 * maximum overs and opens the fragment through MainActivity. The name screens the scorer starts
 * are built from their intents, filled in, and handed back to MainActivity, and every ball goes
 * through the record button, an option and the dialogs that follow. The fields main, gameID and
 * request carry state between helpers: request holds the current name screen's request until
 * giveBack returns its result. Every action is followed by an idle of the main looper.
 */
package com.c4e1.t20blast.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.activities.BatterBolwerNameActivity;
import com.c4e1.t20blast.activities.MainActivity;
import com.c4e1.t20blast.activities.ResultListActivity;
import com.c4e1.t20blast.model.DataHelper;
import com.c4e1.t20blast.model.GameSession;
import com.c4e1.t20blast.model.ResultItem;
import com.c4e1.t20blast.utils.ActionBarUtils;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Scoring a game in ScorerFragment, opened by MainActivity.openScorerFragment. Names come from
 * BatterBolwerNameActivity and go back through MainActivity.onActivityResult (11 pair, 10 bowler);
 * every dialog is answered through its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ScorerFragmentTest {

    /**
     * The activity that hosts the scorer, rebuilt by open for each game.
     */
    private MainActivity main;
    /**
     * The id of the inserted game, used to reread it from the database and to check the summary
     * intent.
     */
    private int gameID;
    /**
     * Set by nameScreen, and used by pair and giveBack for the same screen.
     */
    private IntentForResult request;

    @Test
    public void namesTheFirstPairAndBowlerWithEmptyNameAlerts() {
        // With maximum overs 2, each pair bats 2 overs and the team has 4 × 2 = 8.
        open(2);
        BatterBolwerNameActivity pairScreen = nameScreen(11);
        assertEquals("Enter the Batting Pair", text(pairScreen, R.id.tv_title_name));
        // A single space in the second field counts as empty, so the alert is shown and the screen
        // stays open.
        type(pairScreen, "Ann", " ");
        assertEquals(pairScreen.getString(R.string.empty_name_message), message(latest()));
        assertFalse(pairScreen.isFinishing());
        // No pair is stored while a name is rejected.
        assertEquals(0, new DataHelper().pairsOfTeam(session().getTeam1ID()).size());
        type(pairScreen, "Ann", "Ben");
        giveBack(pairScreen);

        BatterBolwerNameActivity bowlerScreen = nameScreen(10);
        assertEquals("Enter the Bowler", text(bowlerScreen, R.id.tv_title_name));
        assertEquals("Bowler name", text(bowlerScreen, R.id.textViewBatter1));
        // The bowler screen reuses the pair layout with the second field hidden.
        assertEquals(View.GONE, bowlerScreen.findViewById(R.id.editTextBatter2).getVisibility());
        // An empty bowler name is rejected the same way.
        type(bowlerScreen, "");
        assertEquals(bowlerScreen.getString(R.string.empty_name_message), message(latest()));
        type(bowlerScreen, "Cal");
        giveBack(bowlerScreen);

        assertEquals("Lions", text(R.id.battingTeamName));
        assertEquals("Tigers", text(R.id.fieldingTeamName));
        assertEquals("Ann", text(R.id.firstPlayerBatting));
        assertEquals("Ben", text(R.id.secondPlayerBatting));
        assertEquals("Cal", text(R.id.bowlerName));
        assertEquals("Ball 1/6", text(R.id.ballStatusView));
        // Over 1 of the pair's 2 and over 1 of the team's 8.
        assertEquals("1/2", text(R.id.oversFirstPlayer));
        assertEquals("1/8", text(R.id.oversBattingTeam));
        // The first batter faces first.
        assertFacing(1);
    }

    @Test
    public void twoDotBallsInARowAskToChangeTheBatter() {
        // Maximum overs 2, with the first pair and bowler entered.
        start(2);
        dot();
        runs(4);
        // A dot ball after a scoring ball asks nothing, since the dot balls are not in a row.
        dot();
        assertFalse(latest().isShowing());
        dot();
        // The second dot in a row asks to switch the batter, and positive switches.
        answer(R.string.switch_batter_title, DialogInterface.BUTTON_POSITIVE);
        assertFacing(2);
        // Four balls have been bowled, so the status shows ball 5; the bowler has 0.4 overs (no
        // full over and four balls) and the 4 runs.
        assertEquals("Ball 5/6", text(R.id.ballStatusView));
        assertEquals("4", text(R.id.runsBattingTeam));
        assertEquals("4", text(R.id.runsBowler));
        assertEquals("0.4", text(R.id.oversBowler));
    }

    @Test
    public void runsSwapEndsOnOddRunsAndAskAboutTheDoubleZone() {
        start(2);
        // Odd runs swap ends, so the second batter faces.
        runs(3);
        assertFacing(2);
        runs(6);
        // 6 brings up the double-zone question, and positive swaps ends back to the first batter.
        answer(R.string.double_zone_title, DialogInterface.BUTTON_POSITIVE);
        assertFacing(1);
        // 13 is not counted: the ball number stays at 3 and a runs dialog is on screen again for
        // the next entry.
        runs(13);
        assertEquals("Ball 3/6", text(R.id.ballStatusView));
        enterRuns(2);
        // 2 asks the double-zone question too; negative leaves the first batter facing.
        answer(R.string.double_zone_title, DialogInterface.BUTTON_NEGATIVE);
        assertFacing(1);
        // 4 asks nothing, and no dialog is left open.
        runs(4);
        assertFalse(latest().isShowing());

        // The first batter has 3 + 2 + 4 = 9 and the second has 6, which makes the team's and
        // bowler's 15 over four balls.
        assertEquals("9", text(R.id.runsFirstPlayer));
        assertEquals("6", text(R.id.runsSecondPlayer));
        assertEquals("15", text(R.id.runsBattingTeam));
        assertEquals("15", text(R.id.runsBowler));
        assertEquals("0.4", text(R.id.oversBowler));
        assertEquals("Ball 5/6", text(R.id.ballStatusView));
    }

    @Test
    public void noBallOptionsEachAddTheTwoRunExtraAndCancelGoesBack() {
        start(2);
        // A no-ball replaces the record panel with the free-ball panel; cancelling brings the
        // record panel back without counting a ball.
        option(R.id.tv_no_ball);
        assertEquals(View.GONE, main.findViewById(R.id.recordButtonOption).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.freeBallButtonOption).getVisibility());
        click(R.id.tv_cancel_free_ball);
        assertEquals(View.VISIBLE, main.findViewById(R.id.recordButtonOption).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.freeBallButtonOption).getVisibility());
        assertEquals("Ball 1/6", text(R.id.ballStatusView));

        // The record panel is already visible after the cancel, so the no-ball is clicked
        // directly.
        click(R.id.tv_no_ball);
        click(R.id.tv_dot_ball_free_ball);
        answer(R.string.dotball_confirmation_title, DialogInterface.BUTTON_POSITIVE);
        // A no-ball adds 2 to the team before any runs off the free ball.
        assertEquals("2", text(R.id.runsBattingTeam));
        option(R.id.tv_no_ball);
        click(R.id.tv_runs_free_ball);
        enterRuns(1);
        assertFacing(2);
        // 2 + 1 gives 3 more, making 5, and the odd run swaps ends.
        assertEquals("5", text(R.id.runsBattingTeam));
        option(R.id.tv_no_ball);
        click(R.id.tv_run_out);
        enterRuns(0);
        // The run out adds the no-ball's 2 and a wicket; negative keeps the batter.
        answer(R.string.ask_batter_change_title, DialogInterface.BUTTON_NEGATIVE);

        // 2 + 3 + 2 = 7 for the team and the bowler. The first batter has 2 + 3 = 5, and the
        // second batter, facing at the run out, takes the wicket. The fielding side gets 5 for it.
        assertEquals("7", text(R.id.runsBattingTeam));
        assertEquals("1", text(R.id.wicketsBattingTeam));
        assertEquals("5", text(R.id.runsFielding));
        assertEquals("5", text(R.id.runsFirstPlayer));
        assertEquals("1", text(R.id.wicketsSecondPlayer));
        assertEquals("7", text(R.id.runsBowler));
        assertEquals("1", text(R.id.wicketsBowler));
    }

    @Test
    public void wicketWithAndWithoutRunsCountsForTheOtherTeam() {
        start(2);
        // Negative on the wickets dialog records the wicket with no runs; positive on the batter
        // question then swaps ends.
        option(R.id.tv_wicket);
        answer(R.string.wickets_title, DialogInterface.BUTTON_NEGATIVE);
        answer(R.string.ask_batter_change_title, DialogInterface.BUTTON_POSITIVE);
        assertFacing(2);
        option(R.id.tv_wicket);
        // Positive asks for the runs scored with the wicket; negative on the batter question keeps
        // the second batter facing.
        answer(R.string.wickets_title, DialogInterface.BUTTON_POSITIVE);
        enterRuns(3);
        answer(R.string.ask_batter_change_title, DialogInterface.BUTTON_NEGATIVE);
        assertFacing(2);
        option(R.id.tv_wicket);
        // Neutral cancels the wicket and returns to the record panel without counting a ball.
        answer(R.string.wickets_title, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(View.VISIBLE, main.findViewById(R.id.recordButtonOption).getVisibility());

        // Two balls were counted, so ball 3. The team has 3 runs and 2 wickets, and the fielding
        // side has 2 × 5 = 10.
        assertEquals("Ball 3/6", text(R.id.ballStatusView));
        assertEquals("1", text(R.id.wicketsFirstPlayer));
        assertEquals("3", text(R.id.runsSecondPlayer));
        assertEquals("1", text(R.id.wicketsSecondPlayer));
        assertEquals("3", text(R.id.runsBattingTeam));
        assertEquals("2", text(R.id.wicketsBattingTeam));
        assertEquals("10", text(R.id.runsFielding));
        assertEquals("2", text(R.id.wicketsBowler));
    }

    @Test
    public void changeOfEndsByButtonAndByTheOtherBattersArrow() {
        start(2);
        // The change-of-ends button swaps at once, without a dialog.
        click(R.id.changeBatterButton);
        assertFacing(2);
        click(R.id.secondSwitchPlayerButton);
        // The facing batter's own arrow does nothing and no dialog was created.
        assertNull(ShadowAlertDialog.getLatestDialog());
        click(R.id.firstSwitchPlayerButton);
        // The other batter's arrow asks to switch, and positive switches.
        answer(R.string.switch_batter_title, DialogInterface.BUTTON_POSITIVE);
        assertFacing(1);
    }

    @Test
    public void sixBallsEndTheOverAndThePairsLastOverAsksForTheNextPair() {
        start(2);
        for (int ball = 0; ball < 6; ball++) {
            runs(4);
        }
        // The sixth ball ends the over; positive swaps ends and asks for the next bowler.
        answer(R.string.end_over_title, DialogInterface.BUTTON_POSITIVE);
        assertFacing(2);
        bowler("Dan");
        assertEquals("Dan", text(R.id.bowlerName));
        assertEquals("Ball 1/6", text(R.id.ballStatusView));
        // The pair is now in its second of two overs.
        assertEquals("2/2", text(R.id.oversFirstPlayer));
        for (int ball = 0; ball < 6; ball++) {
            runs(4);
        }
        // After the pair's last over, the scorer asks for the next pair.
        assertEquals("Batting Pair's 2 Overs Completed", String.valueOf(shadowOf(latest()).getTitle()));
        press(DialogInterface.BUTTON_POSITIVE);
        // The next pair must be for team 1, still batting.
        pair(session().getTeam1ID(), "Eve", "Fay");
        bowler("Gus");
        assertEquals("Eve", text(R.id.firstPlayerBatting));
        assertEquals("Gus", text(R.id.bowlerName));
        // The team is in over 3 of 8, with 12 × 4 = 48 runs; the new first batter starts at 0.
        assertEquals("3/8", text(R.id.oversBattingTeam));
        assertEquals("48", text(R.id.runsBattingTeam));
        assertEquals("0", text(R.id.runsFirstPlayer));
    }

    @Test
    public void summaryButtonOpensTheResultListOfTheGame() {
        start(2);
        runs(3);
        // The right-hand action-bar button opens the game's summary.
        ActionBarUtils.getRightButton(main).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(gameID, intent.getIntExtra(ResultListActivity.GameSessionID, 0));

        ResultListActivity summary = Robolectric.buildActivity(ResultListActivity.class, intent).setup().get();
        ListView list = (ListView) summary.findViewById(android.R.id.list);
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each summary row is a ResultItem, and its four texts are joined with spaces and
            // trimmed so that empty columns drop out.
            ResultItem item = (ResultItem) list.getAdapter().getItem(i);
            rows.add((item.getFirstText() + " " + item.getSecondText() + " " + item.getThirdText() + " "
                    + item.getFourthText()).trim());
        }
        assertEquals("Team: Lions", rows.get(0));
        assertEquals("Pair 1", rows.get(1));
        assertEquals("Ann Runs 3 Wickets 0", rows.get(2));
        assertTrue(rows.contains("Team Lions : Progressive Total (incl bonus runs): 3"));
        // One ball of 3 runs shows the bowler with 0.1 overs.
        assertTrue(rows.contains("Cal Overs: 0.1 Wickets: 0 Runs: 3"));
        assertTrue(rows.contains("Team: Tigers"));
    }

    /**
     * Maximum overs 1: each of Lions' four pairs faces one over (five singles and a wicket), then
     * Tigers' four pairs score 4 off every ball; the game ends and its results go out by mail.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shortGameToItsEndAndResultsByMail() throws Exception {
        // Maximum overs 1: each pair has six balls, and each team has four pairs.
        open(1);
        int lions = session().getTeam1ID();
        int tigers = session().getTeam2ID();
        for (int p = 1; p <= 4; p++) {
            pair(lions, "Lion " + p + "a", "Lion " + p + "b");
            bowler("Tiger bowler " + p);
            for (int ball = 0; ball < 5; ball++) {
                runs(1);
            }
            option(R.id.tv_wicket);
            // The sixth ball is a wicket with no runs, and the batter is kept.
            answer(R.string.wickets_title, DialogInterface.BUTTON_NEGATIVE);
            answer(R.string.ask_batter_change_title, DialogInterface.BUTTON_NEGATIVE);
            if (p < 4) {
                // For the first three pairs, the over completion asks for the next pair.
                assertEquals("Batting Pair's 1 Overs Completed", String.valueOf(shadowOf(latest()).getTitle()));
                press(DialogInterface.BUTTON_POSITIVE);
            }
        }
        // After the fourth pair, the end-of-batting question comes up; negative passes the batting
        // to the other team.
        answer(R.string.end_batting_title, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(tigers, session().getCurrentTeamID());
        for (int p = 1; p <= 4; p++) {
            pair(tigers, "Tiger " + p + "a", "Tiger " + p + "b");
            bowler("Lion bowler " + p);
            for (int ball = 0; ball < 6; ball++) {
                runs(4);
            }
            if (p < 4) {
                // For the last pair, no completion question is answered here; the end-of-game
                // message follows instead.
                press(DialogInterface.BUTTON_POSITIVE);
            }
        }
        // Positive on the end-of-game message marks the game completed.
        answer(R.string.end_game_message, DialogInterface.BUTTON_POSITIVE);

        assertTrue(session().getIsGameCompleted());
        assertEquals("Tigers", text(R.id.battingTeamName));
        // Tigers have 4 × 6 × 4 = 96 off the bat plus 5 for each of the four Lions wickets, 116.
        // Lions have 4 × 5 singles = 20 and lost 4 wickets.
        assertEquals("116", text(R.id.runsBattingTeam));
        assertEquals("0", text(R.id.wicketsBattingTeam));
        assertEquals("Lions", text(R.id.fieldingTeamName));
        assertEquals("20", text(R.id.runsFielding));
        assertEquals("4/4", text(R.id.oversBattingTeam));
        ImageButton record = (ImageButton) main.findViewById(R.id.recordButton);
        // Once the game is over, the record button shows the email icon and the ball status is
        // hidden.
        assertEquals(R.drawable.email_button, shadowOf(record.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, main.findViewById(R.id.ballStatusView).getVisibility());

        click(R.id.recordButton);
        // The record button now starts a chooser that wraps the mail intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Cricket Match Results", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body lists both teams' runs and wickets under a day-month-year date.
        assertEquals("Lions v.s Tigers\nDate: 02-03-2024\n"
                + "Lions \n   Runs: 20\n   Wickets: 4\n"
                + "Tigers \n   Runs: 116\n   Wickets: 0\n", mail.getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        File pdf = new File(attached.get(0).getPath());
        // The PDF is named after the two teams joined by an underscore.
        assertEquals("Lions_Tigers.pdf", pdf.getName());

        PdfReader reader = new PdfReader(pdf.getPath());
        // One page for each team; each page is 612 points wide and has an image among its page
        // resources.
        assertEquals(2, reader.getNumberOfPages());
        PdfTextExtractor extractor = new PdfTextExtractor(reader);
        String first = extractor.getTextFromPage(1);
        String second = extractor.getTextFromPage(2);
        assertTrue(first, first.contains("Lions vs Tigers"));
        assertTrue(first, first.contains("Team: Lions"));
        assertTrue(first, first.contains("Progressive Total (incl bonus runs): 20"));
        assertTrue(second, second.contains("Team: Tigers"));
        assertTrue(second, second.contains("Progressive Total (incl bonus runs): 116"));
        for (int page = 1; page <= 2; page++) {
            assertEquals(612, (int) reader.getPageSize(page).getWidth());
            assertNotNull("template image on page " + page, reader.getPageN(page)
                    .getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT));
        }
        reader.close();

        // where no PDF can be written, a file standing in for the PDFs folder, none is attached
        assertTrue(pdf.delete() && pdf.getParentFile().delete() && pdf.getParentFile().createNewFile());
        click(R.id.recordButton);
        mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail is still sent, with an empty attachment list.
        assertEquals(0, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    /** A game with maximum overs as given, its first pair (Ann, Ben) and bowler (Cal) entered. */
    private void start(int maximumOvers) {
        open(maximumOvers);
        pair(session().getTeam1ID(), "Ann", "Ben");
        bowler("Cal");
    }

    /**
     * Checks that the pair screen was started for this team, defaulting to -1 so that a missing
     * extra fails.
     */
    private void pair(int teamID, String first, String second) {
        BatterBolwerNameActivity screen = nameScreen(11);
        assertEquals(teamID, request.intent.getIntExtra(BatterBolwerNameActivity.TeamID, -1));
        type(screen, first, second);
        giveBack(screen);
    }

    private void bowler(String name) {
        BatterBolwerNameActivity screen = nameScreen(10);
        type(screen, name);
        giveBack(screen);
    }

    /** The record button, then one of its options. */
    private void option(int id) {
        // Record must open the option panel before an option can be clicked.
        click(R.id.recordButton);
        assertEquals(View.VISIBLE, main.findViewById(R.id.recordButtonOption).getVisibility());
        click(id);
    }

    private void dot() {
        option(R.id.tv_dot_ball);
        answer(R.string.dotball_confirmation_title, DialogInterface.BUTTON_POSITIVE);
    }

    private void runs(int runs) {
        option(R.id.tv_runs);
        // Expects the runs dialog to be on screen once the runs option is chosen.
        enterRuns(runs);
    }

    private void enterRuns(int runs) {
        AlertDialog dialog = latest();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.runs_title), String.valueOf(shadowOf(dialog).getTitle()));
        ((EditText) shadowOf(dialog).getView()).setText(String.valueOf(runs));
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Checks that the dialog on screen is the one with this title (or message) and presses a button. */
    private void answer(int titleOrMessage, int button) {
        AlertDialog dialog = latest();
        assertTrue(dialog.isShowing());
        String expected = main.getString(titleOrMessage);
        // Passes when either the title or the message matches, because some dialogs show their
        // text as a message.
        assertTrue(expected.equals(String.valueOf(shadowOf(dialog).getTitle())) || expected.equals(message(dialog)));
        press(button);
    }

    private void press(int button) {
        // Presses a button of the dialog created last; the idle lets the scorer post what follows.
        latest().getButton(button).performClick();
        idle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private void open(int maximumOvers) {
        gameID = new DataHelper().insertGameSessionWithTeams(
                new GameSession(0, 0, "2024/03/02 09:30:00", 0, maximumOvers), "Lions", "Tigers");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the scorer directly on the game; the idle lets it start the first name request.
        main.openScorerFragment(gameID);
        idle();
    }

    private GameSession session() {
        // Rereads the game from the database each time, so team and completion values are current.
        return new DataHelper().getGameSession(gameID);
    }

    /** The name screen the scorer started, with the request code it used. */
    private BatterBolwerNameActivity nameScreen(int requestCode) {
        request = shadowOf(main).getNextStartedActivityForResult();
        // A wrong request code means the scorer asked for the other kind of name.
        assertEquals(requestCode, request.requestCode);
        assertEquals(BatterBolwerNameActivity.class.getName(), request.intent.getComponent().getClassName());
        return Robolectric.buildActivity(BatterBolwerNameActivity.class, request.intent).setup().get();
    }

    /** Types the names and presses Done on the last field shown. */
    private void type(BatterBolwerNameActivity screen, String... names) {
        int[] fields = {R.id.editTextBatter1, R.id.editTextBatter2};
        for (int i = 0; i < names.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(names[i]);
        }
        ((EditText) screen.findViewById(fields[names.length - 1])).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    /** The finished name screen's result goes back the way the app returns it: to MainActivity. */
    private void giveBack(BatterBolwerNameActivity screen) {
        // The screen must have accepted the names and finished with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result goes to MainActivity on the same intent, which passes it on to the scorer.
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        idle();
    }

    private void assertFacing(int player) {
        View first = main.findViewById(R.id.firstSwitchPlayerButton);
        View second = main.findViewById(R.id.secondSwitchPlayerButton);
        View facing = player == 1 ? first : second;
        View other = player == 1 ? second : first;
        // The facing batter's arrow has the yellow-arrow background, and the other arrow has none.
        assertEquals(R.drawable.yellow_arrow, shadowOf(facing.getBackground()).getCreatedFromResId());
        assertNull(other.getBackground());
    }

    private AlertDialog latest() {
        // Robolectric's most recent dialog; null when the test has created none.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private String message(AlertDialog dialog) {
        // String.valueOf turns a missing message into "null" instead of throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private String text(int id) {
        return text(main, id);
    }

    private static String text(Activity activity, int id) {
        // Reads a TextView's current text from any activity, such as a name screen or
        // MainActivity.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted dialogs, requests and view updates
        // are done before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
