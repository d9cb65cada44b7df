/*
 * Robolectric tests that drive ScorerActivity, opened on a game through its GameSessionID extra,
 * by touching the option panels and answering its dialogs. Before each test, the setup method
 * inserts a two-team game and starts the activity. It then answers the two name screens the scorer
 * asks for, the batting pair and then the bowler, by building each screen from the intent the
 * scorer started and handing its result back. The request field keeps the last of these requests,
 * and one test reuses it. The helpers drain the main looper after every step, because the scorer
 * posts its dialogs and view updates and the assertions must see them.
 */
package com.c4e1.t20blast.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.model.DataHelper;
import com.c4e1.t20blast.model.GameSession;
import com.c4e1.t20blast.utils.ActionBarUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * ScorerActivity, the scorer as an Activity on a GameSessionID extra. Its option panels pick an
 * option by where the touch falls (the percentage frames), so the taps go to the centre of each
 * option as the layout draws it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScorerActivityTest {

    /**
     * The activity under test, built fresh by the setup method before every test.
     */
    private ScorerActivity scorer;
    private int gameID;
    /**
     * The most recent name-screen request, set by enterNames; once setup ends it is the bowler
     * request, which the back-press test replays.
     */
    private IntentForResult request;

    @Before
    public void openWithFirstPairAndBowler() {
        // The last GameSession argument is the game's maximum overs; the two names become the
        // teams of the inserted game.
        gameID = new DataHelper().insertGameSessionWithTeams(
                new GameSession(0, 0, "2024/03/02 09:30:00", 0, 2), "Lions", "Tigers");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScorerActivity.class)
                .putExtra(ScorerActivity.GameSessionID, gameID);
        scorer = Robolectric.buildActivity(ScorerActivity.class, intent).setup().get();
        // Lets the scorer finish starting, so the first name request has been made before
        // enterNames fetches it.
        idle();
        // The pair must be answered and handed back before the scorer asks for the bowler, so the
        // two calls cannot swap order.
        enterNames("Ann", "Ben");
        enterNames("Cal");
        assertEquals("Ann", text(R.id.firstPlayerBatting));
        assertEquals("Ball 1/6", text(R.id.ballStatusView));
    }

    @Test
    public void optionsAreTouchedWhereTheirFramesAre() {
        // Ball by ball: a dot ball, 3 runs, a wicket that is cancelled, then three no-balls (a
        // dot, 1 run and a run out).
        touchRecordOption(R.id.tv_dot_ball);
        answer(DialogInterface.BUTTON_POSITIVE, null);
        touchRecordOption(R.id.tv_runs);
        answer(DialogInterface.BUTTON_POSITIVE, "3");
        touchRecordOption(R.id.tv_wicket);
        // Neutral on the wicket dialog cancels that ball: the record panel is shown again and no
        // ball is counted.
        answer(DialogInterface.BUTTON_NEUTRAL, null);
        assertEquals(View.VISIBLE, scorer.findViewById(R.id.recordButtonOption).getVisibility());
        touch(R.id.tv_cancel);
        assertEquals(View.GONE, scorer.findViewById(R.id.recordButtonOption).getVisibility());

        // A no-ball swaps the record panel for the free-ball panel; cancelling it brings the
        // record panel back.
        touchRecordOption(R.id.tv_no_ball);
        assertEquals(View.VISIBLE, scorer.findViewById(R.id.freeBallButtonOption).getVisibility());
        touch(R.id.tv_cancel_free_ball);
        assertEquals(View.VISIBLE, scorer.findViewById(R.id.recordButtonOption).getVisibility());
        // The record panel is still open after the free-ball cancel, so the no-ball option is
        // touched without pressing record first.
        touch(R.id.tv_no_ball);
        touch(R.id.tv_dot_ball_free_ball);
        answer(DialogInterface.BUTTON_POSITIVE, null);
        touchRecordOption(R.id.tv_no_ball);
        touch(R.id.tv_runs_free_ball);
        answer(DialogInterface.BUTTON_POSITIVE, "1");
        touchRecordOption(R.id.tv_no_ball);
        touch(R.id.tv_run_out);
        answer(DialogInterface.BUTTON_POSITIVE, "0");
        // A run out asks whether to change the batter; negative keeps the current one facing.
        assertEquals(scorer.getString(R.string.ask_batter_change_title),
                String.valueOf(shadowOf(latest()).getTitle()));
        answer(DialogInterface.BUTTON_NEGATIVE, null);

        // Five balls count (the cancelled wicket does not), so the status reads 6/6. Team runs are
        // 3 + 2 + 3 + 2 = 10: 3 off the runs ball and 2, 1 + 2 and 0 + 2 off the no-balls, five
        // for each batter. The wicket adds 5 to the fielding side.
        assertEquals("Ball 6/6", text(R.id.ballStatusView));
        assertEquals("5", text(R.id.runsFirstPlayer));
        assertEquals("5", text(R.id.runsSecondPlayer));
        assertEquals("1", text(R.id.wicketsFirstPlayer));
        assertEquals("10", text(R.id.runsBattingTeam));
        assertEquals("1", text(R.id.wicketsBattingTeam));
        assertEquals("5", text(R.id.runsFielding));
        assertEquals("", text(R.id.bowlerName));
        assertFalse(scorer.isFinishing());
    }

    @Test
    public void summaryButtonOpensTheSummaryOfTheGame() {
        // The right-hand button in the action bar opens the game's summary.
        ActionBarUtils.getRightButton(scorer).performClick();
        Intent summary = shadowOf(scorer).getNextStartedActivity();
        assertEquals(ResultListActivity.class.getName(), summary.getComponent().getClassName());
        // The summary must be given the same game id that the scorer was opened with.
        assertEquals(gameID, summary.getIntExtra(ResultListActivity.GameSessionID, 0));
    }

    @Test
    public void bowlerScreenLeftWithoutANameKeepsTheScorerOpen() {
        // Builds another bowler screen from the setup's bowler request and leaves it by Back,
        // without entering a name.
        BatterBolwerNameActivity screen =
                Robolectric.buildActivity(BatterBolwerNameActivity.class, request.intent).setup().get();
        screen.onBackPressed();
        // The result from backing out is returned on the bowler request's intent, the same way the
        // scorer receives any answer.
        shadowOf(scorer).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        // the bowler entered before stays the only round
        DataHelper db = new DataHelper();
        // Looks up the first pair of the game's first team, the one the setup entered.
        int pairID = db.pairsOfTeam(db.getGameSession(gameID).getTeam1ID()).get(0);
        assertEquals(1, db.roundsForPair(pairID).size());
        assertEquals("Ball 1/6", text(R.id.ballStatusView));
    }

    /** Answers the name screen the scorer started: two names for a pair, one for a bowler. */
    private void enterNames(String... names) {
        // Takes the screen that the scorer started most recently for a result; it is null if the
        // scorer has not started one.
        request = shadowOf(scorer).getNextStartedActivityForResult();
        BatterBolwerNameActivity screen =
                Robolectric.buildActivity(BatterBolwerNameActivity.class, request.intent).setup().get();
        int[] fields = {R.id.editTextBatter1, R.id.editTextBatter2};
        for (int i = 0; i < names.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(names[i]);
        }
        ((EditText) screen.findViewById(fields[names.length - 1])).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The screen finishes only if it accepted the names, so an empty or rejected name stops
        // the test here.
        assertTrue(screen.isFinishing());
        shadowOf(scorer).receiveResult(request.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        // Lets the scorer act on the result, which can start the next name screen.
        idle();
    }

    private void touchRecordOption(int option) {
        // Record opens the option panel; the idle lets it show before touch checks that the panel
        // is visible.
        scorer.findViewById(R.id.recordButton).performClick();
        idle();
        touch(option);
    }

    /** A finger put down on the centre of the option, delivered to the panel that holds it. */
    private void touch(int option) {
        View view = scorer.findViewById(option);
        View panel = (View) view.getParent();
        // Climbs from the option to the nearest ancestor that is one of the two option panels; the
        // loop assumes the option lies inside one of them.
        while (panel.getId() != R.id.recordButtonOption && panel.getId() != R.id.freeBallButtonOption) {
            panel = (View) panel.getParent();
        }
        // The panel must be on screen, since a touch on a hidden panel would test nothing.
        assertEquals(View.VISIBLE, panel.getVisibility());
        int[] at = new int[2];
        int[] panelAt = new int[2];
        view.getLocationInWindow(at);
        panel.getLocationInWindow(panelAt);
        // Converts the option's window position into the panel's own coordinates and aims at the
        // centre: an option at x 120 in a panel at x 20 with width 60 gives 120 − 20 + 30 = 130.
        float x = at[0] - panelAt[0] + view.getWidth() / 2f;
        float y = at[1] - panelAt[1] + view.getHeight() / 2f;
        // A down event followed by an up event at the same point 10 ms later makes a tap, and the
        // panel picks the option from where it falls.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Presses a button of the dialog on screen, after typing the runs if it asks for them. */
    private void answer(int button, String runs) {
        AlertDialog dialog = latest();
        assertTrue(dialog.isShowing());
        // A non-null runs value means this must be the runs dialog, whose view is the text field
        // the runs are typed into.
        if (runs != null) {
            assertEquals(scorer.getString(R.string.runs_title), String.valueOf(shadowOf(dialog).getTitle()));
            ((EditText) shadowOf(dialog).getView()).setText(runs);
        }
        // The idle lets the scorer post whatever follows the answer, such as the next dialog.
        dialog.getButton(button).performClick();
        idle();
    }

    private AlertDialog latest() {
        // Returns the dialog Robolectric saw created last; the cast fails if that one was not an
        // AlertDialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) scorer.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted dialogs and view updates are done
        // before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
