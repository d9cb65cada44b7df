/*
 * Builds a PlayedGame before every test and checks the scoring rules against its stored balls. The
 * tests cover ball and over counts, which team must still enter batters, end swaps, per-batter and
 * team totals, and bowler figures per round. They also check the summary rows from ScoreSummary
 * and the CSV sheet from CSVOutputGenerator, read back with opencsv. Expected numbers are worked
 * out from the ball list described in PlayedGame. Some tests first add pairs, rounds or balls
 * through its helper methods.
 */
package com.c4e1.t20blast.model;

import android.os.Environment;

import com.c4e1.t20blast.model.Constant.ScoreType;
import com.opencsv.CSVReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The scoring rules over the stored game: LogicController's counts, swaps and totals, the bowler
 * figures, the summary rows and the CSV score sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoringRulesTest {

	/**
	 * Rebuilt in setUp before each test; db is that game's DataHelper.
	 */
	private PlayedGame game;
	private DataHelper db;

	@Before
	public void setUp() {
		game = new PlayedGame();
		db = game.db;
	}

	private Pair firstPair(int teamID) {
		// Takes the team's first stored pair id; in PlayedGame each team has one pair until a test
		// adds another.
		return db.getPair(db.pairsOfTeam(teamID).get(0));
	}

	@Test
	public void ballAndOverCountsFollowTheBattingTeamsLatestPair() {
		GameSession session = db.getGameSession(game.gameID);
		// The Owls bat, and their latest round has had three balls, so the count is 3 in over 1.
		assertEquals(3, LogicController.currentBallCount(session));
		assertEquals(1, LogicController.currentOverCount(session));

		Pair owls = firstPair(game.owlsID);
		game.round(owls, "Xia");
		// A new round for the same pair resets the ball count to 0 and raises the over count to 2,
		// so both counts follow the latest round.
		assertEquals(0, LogicController.currentBallCount(session));
		assertEquals(2, LogicController.currentOverCount(session));

		session.setCurrentTeamID(game.hawksID);
		// Switching the batting team to the Hawks reads their round, which is full at six balls.
		assertEquals(6, LogicController.currentBallCount(session));
		// the Owls bat now and have a pair; a new game asks team 1 (and only team 1) for batters
		session.setCurrentTeamID(game.owlsID);
		assertFalse(LogicController.isEnterBatterForSecondTeam(session));
		// A new session with two named teams and no pairs.
		GameSession fresh = db.getGameSession(db.insertGameSessionWithTeams(new GameSession(0, 0, "2024/03/10 09:00:00", 0, 2), "A", "B"));
		assertTrue(LogicController.isEnterBatterForFirstTeam(fresh));
		assertFalse(LogicController.isEnterBatterForSecondTeam(fresh));
	}

	@Test
	public void oddRunsSwapEndsAndEachBallCountsForItsStriker() {
		Pair hawks = firstPair(game.hawksID);
		// 1 and the no ball hit for 3 swapped ends twice: Ann faces again
		assertEquals(hawks.getPlayer1ID(), hawks.getBatterFacingID());
		LogicController.changeBatterForPair(hawks);
		// The pair is read again from the database, which shows the swap was stored and not just
		// made on the object.
		assertEquals(hawks.getPlayer2ID(), db.getPair(hawks.getPairID()).getBatterFacingID());

		RunsWickets ann = LogicController.runsAndWickets(hawks, hawks.getPlayer1ID());
		RunsWickets ben = LogicController.runsAndWickets(hawks, hawks.getPlayer2ID());
		// Ann has 4 + 1 + 2 = 7. Ben has a dot, a wicket, and a no ball stored as 2 + 3 = 5,
		// giving 5 runs and 1 wicket.
		assertEquals(Arrays.asList(7, 0, 5, 1), Arrays.asList(ann.getRuns(), ann.getWickets(), ben.getRuns(), ben.getWickets()));
		// team total: round runs 9 + cone runs 3
		RunsWickets hawksTotal = LogicController.totalRunsAndWickets(game.hawksID);
		// The round runs are 4 + 1 + 0 + 0 + 2 + 2 = 9, since the no ball adds only 2 there.
		// Adding the 3 cone runs gives 12.
		assertEquals(12, hawksTotal.getRuns());
		assertEquals(1, hawksTotal.getWickets());

		// a score already stored is updated, not added again
		int roundID = db.roundsForPair(hawks.getPairID()).get(0);
		Score first = db.getScore(db.scoresForRound(roundID).get(0));
		first.setScoreValue(6);
		LogicController.insertIfNotUpdateScore(first);
		assertEquals(6, db.scoresForRound(roundID).size());
		// The first score is Ann's 4. Re-storing it as 6 leaves six scores and raises her total
		// from 7 to 9.
		assertEquals(9, LogicController.runsAndWickets(hawks, hawks.getPlayer1ID()).getRuns());
	}

	@Test
	public void bowlerFiguresOfTheCurrentRound() {
		int zoeRound = db.roundsForPair(firstPair(game.hawksID).getPairID()).get(0);
		PlayerInfo zoe = LogicController.bowlerInfoRound(zoeRound, game.hawksID);
		assertEquals("Zoe", zoe.name);
		// Zoe bowled one full over of six balls. Her 12 runs are the round's 9 plus its 3 cone
		// runs, with one wicket.
		assertEquals(Arrays.asList(1, 0, 12, 1), Arrays.asList(zoe.completedRound, zoe.incompletedRound, zoe.totalRuns, zoe.totalWickets));

		int yanRound = db.roundsForPair(firstPair(game.owlsID).getPairID()).get(0);
		PlayerInfo yan = LogicController.bowlerInfoRound(yanRound, game.owlsID);
		// Yan's over is unfinished at three balls: 1 run with the wicket, 2 for the no-ball dot,
		// then 6, for 9 runs and one wicket.
		assertEquals(Arrays.asList(0, 3, 9, 1), Arrays.asList(yan.completedRound, yan.incompletedRound, yan.totalRuns, yan.totalWickets));
	}

	private static List<String> rows(List<ResultItem> items) {
		List<String> rows = new ArrayList<String>();
		for (ResultItem item : items) {
			// Joins the four texts with "|" and strips trailing bars, so a row whose later texts
			// are empty, such as a heading, reduces to its first text.
			rows.add((item.getFirstText() + "|" + item.getSecondText() + "|" + item.getThirdText() + "|" + item.getFourthText()).replaceAll("\\|+$", ""));
		}
		return rows;
	}

	@Test
	public void summaryRowsPerTeamWithBonusAndOneBowlingRowPerOver() {
		// Zoe bowls a second over, to the Hawks' second pair: 4 and a dot
		Pair second = game.pair(game.hawksID, "Eve", "Fay");
		// Zoe's second round gives her a 4 and a dot, listed as a separate bowling row with 0.2
		// overs.
		Round round = game.round(second, "Zoe");
		game.ball(second, round, ScoreType.RunsScore, 4);
		game.ball(second, round, ScoreType.DotScore, 0);

		ScoreSummary summary = new ScoreSummary(game.gameID, false);
		summary.setupInfo();
		// The Hawks' 21 is pair totals 12 + 4 plus 5 bonus runs; the Owls' 14 is likewise 9 + 5.
		assertEquals(Arrays.asList("Team: Hawks", "Pair 1", "   Ann|Runs 7|Wickets 0", "   Ben|Runs 5|Wickets 1",
				"Pair 2", "   Eve|Runs 4|Wickets 0", "   Fay|Runs 0|Wickets 0",
				"Team Hawks : Progressive Total (incl bonus runs): 21", "Bowling",
				"Zoe|Overs: 1|Wickets: 1|Runs: 9", "Zoe|Overs: 0.2|Wickets: 0|Runs: 4",
				"Cone Runs|Overs: 0|Wickets: 0|Runs: 3"), rows(summary.getFirstResultInfoArray()));
		assertEquals(Arrays.asList("Team: Owls", "Pair 1", "   Cat|Runs 9|Wickets 1", "   Dan|Runs 0|Wickets 0",
				"Team Owls : Progressive Total (incl bonus runs): 14", "Bowling",
				"Yan|Overs: 0.3|Wickets: 1|Runs: 9", "Cone Runs|Overs: 0|Wickets: 0|Runs: 0"), rows(summary.getSecondResultInfoArray()));
		// The combined list holds 20 items, while the two team lists hold 10 and 8, so it carries
		// two rows beyond them.
		assertEquals(20, summary.getResultInfoArray().size());

		// the report's summary adds up each bowler's overs
		ScoreSummary aggregated = new ScoreSummary(game.gameID, true);
		aggregated.setupInfo();
		assertTrue(rows(aggregated.getFirstResultInfoArray()).contains("Zoe|Overs: 1.2|Wickets: 1|Runs: 13"));
	}

	@Test
	public void csvScoreSheetHasBallMarksAndTotals() throws Exception {
		GameSession session = db.getGameSession(game.gameID);
		CSVOutputGenerator generator = new CSVOutputGenerator();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With external storage reported as removed, the generator returns null instead of a path.
		assertNull(generator.printOutGameSession(session, game.hawksID, game.owlsID, RuntimeEnvironment.getApplication()));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String path = generator.printOutGameSession(session, game.hawksID, game.owlsID, RuntimeEnvironment.getApplication());
		assertTrue(path.endsWith("/T20Blast Hawks.csv"));
		List<String> lines = new ArrayList<String>();
		CSVReader reader = new CSVReader(new FileReader(path));
		for (String[] row = reader.readNext(); row != null; row = reader.readNext()) {
			// Cells are joined with commas, so empty cells stay in place and each row compares as
			// one string.
			lines.add(String.join(",", row));
		}
		reader.close();
		assertEquals(Arrays.asList(
				"Hawks,,,,,,,,,,",
				",Balls Bowled,,,,,,Score per player,,Progressive Score per pair,",
				",1,2,3,4,5,6,RUNS,WICKETS,RUNS,WICKETS",
				// the progressive score is the running sum of the pair scores
				"Batting Pair: 1,Zoe,,,,,,12,1,12,1",
				"Ann,4,1,-,-,-,2,7,0",
				"Ben,-,-,.,X,<5>,-,5,1",
				",,,,,Zoe,1,9,1,,",
				",,,,,,Runs,12,1,,",
				",,,,,,Add Bonus Runs,5,1,,",
				",,,,,,Total Score,17,,,"), lines);
	}
}
