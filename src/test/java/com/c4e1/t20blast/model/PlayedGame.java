package com.c4e1.t20blast.model;

import com.c4e1.t20blast.model.Constant.ScoreType;

import java.util.List;

/**
 * Test data: a game stored through DataHelper and LogicController the way ScorerFragment stores
 * it (no ball +2 to runs with the batted runs as cone runs, odd runs swap ends), maximum 1 over.
 * Hawks (team 1): Ann and Ben face Zoe: Ann 4, Ann 1, Ben dot, Ben out, Ben no ball hit for 3,
 * Ann 2 = Ann 7 runs, Ben 5 runs 1 wicket; round runs 9 + cone runs 3.
 * Owls (team 2): Cat and Dan face Yan, 3 balls so far: Cat out with 1 run, Cat no-ball dot,
 * Cat 6 = Cat 9 runs 1 wicket; round runs 9.
 */
public class PlayedGame {

	public final DataHelper db = new DataHelper();
	public final int gameID;
	public final int hawksID;
	public final int owlsID;

	public PlayedGame() {
		gameID = db.insertGameSessionWithTeams(new GameSession(0, 0, "2024/03/09 10:15:00", 0, 1), "Hawks", "Owls");
		GameSession game = db.getGameSession(gameID);
		hawksID = game.getTeam1ID();
		owlsID = game.getTeam2ID();

		Pair hawks = pair(hawksID, "Ann", "Ben");
		Round zoe = round(hawks, "Zoe");
		ball(hawks, zoe, ScoreType.RunsScore, 4);
		ball(hawks, zoe, ScoreType.RunsScore, 1);
		ball(hawks, zoe, ScoreType.DotScore, 0);
		ball(hawks, zoe, ScoreType.WicketsScore, 0);
		ball(hawks, zoe, ScoreType.NoballScore, 3);
		ball(hawks, zoe, ScoreType.RunsScore, 2);

		game.setCurrentTeamID(owlsID);
		LogicController.updateGameSession(game);
		Pair owls = pair(owlsID, "Cat", "Dan");
		Round yan = round(owls, "Yan");
		ball(owls, yan, ScoreType.WicketsScore, 1);
		ball(owls, yan, ScoreType.NoballDotScore, 0);
		ball(owls, yan, ScoreType.RunsScore, 6);
	}

	public Pair pair(int teamID, String batter1, String batter2) {
		db.insertPairForTeam(teamID, batter1, batter2, db.pairsOfTeam(teamID).size());
		List<Integer> pairIDs = db.pairsOfTeam(teamID);
		return db.getPair(pairIDs.get(pairIDs.size() - 1));
	}

	public Round round(Pair pair, String bowler) {
		List<Integer> roundIDs = db.roundsForPair(pair.getPairID());
		db.insertRound(pair.getPairID(), bowler, roundIDs.size());
		roundIDs = db.roundsForPair(pair.getPairID());
		return db.getRound(roundIDs.get(roundIDs.size() - 1));
	}

	public void ball(Pair pair, Round round, ScoreType type, int runs) {
		boolean noBall = type.ordinal() >= ScoreType.NoballScore.ordinal();
		boolean wicket = type == ScoreType.WicketsScore || type == ScoreType.NoballWicketScore;
		Score score = new Score(0, (noBall ? 2 : 0) + runs, type.ordinal(), round.getRoundID(),
				pair.getBatterFacingID(), db.scoresForRound(round.getRoundID()).size());
		if (type == ScoreType.NoballScore) {
			round.setRuns(round.getRuns() + 2);
			round.setConeRuns(round.getConeRuns() + runs);
		} else {
			round.setRuns(round.getRuns() + score.getScoreValue());
		}
		if (wicket) {
			round.setWickets(round.getWickets() + 1);
		} else if (runs % 2 == 1) {
			LogicController.changeBatterForPair(pair);
		}
		LogicController.updateRound(round);
		LogicController.insertIfNotUpdateScore(score);
	}
}
