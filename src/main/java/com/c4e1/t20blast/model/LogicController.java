/*
 * Static queries and updates over game data held through DataHelper, with each method creating its
 * own helper. Most read paths walk the same chain: a team's pairs, each pair's rounds, and each
 * round's scores, in the order the helper returns their IDs. From these it derives team totals,
 * the current ball and over counts, per-bowler figures, and whether a team still needs its first
 * batters entered. The "last" pair and round are the final entries of those ID lists, so the
 * counts depend on that ordering.
 */
package com.c4e1.t20blast.model;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogicController {
	
	/* Inserts the score if it has no ID yet or is not stored,
	 * otherwise updates the stored score
	 * @param score: the score to be inserted or updated
	 */
	public static void insertIfNotUpdateScore(Score score) {
		DataHelper dataHelper = new DataHelper();
		boolean isInsertScore = false;
		// An ID of 0 marks a score that was never saved, so no lookup is made; a nonzero ID with
		// no stored row is also inserted rather than updated.
		if(score.getScoreID() == 0) {
			isInsertScore = true;
		} else {
			Score currentScore = dataHelper.getScore(score.getScoreID());
			if(currentScore == null) {
				isInsertScore = true;
			}
		}
		if(isInsertScore) {
			dataHelper.insertScore(score);
		} else {
			dataHelper.updateScore(score);
		}
	}
	
	//get all rounds of teamID, which include round of bowlers bowling against this team
	public static List<Round> roundsOfTeam(int teamID) {
		DataHelper dataHelper = new DataHelper();
		List<Round> roundResult = new ArrayList<Round>();
		// Rounds are appended pair by pair, so the result is grouped by pair in the helper's
		// order.
		List<Integer> pairs = dataHelper.pairsOfTeam(teamID);
		for (Integer pairID : pairs) {
			List<Integer> rounds = dataHelper.roundsForPair(pairID);
			for(Integer roundID: rounds) {
				Round round = dataHelper.getRound(roundID);
				roundResult.add(round);
			}
		}
		return roundResult;
	}
	
	//Update game session
	public static void updateGameSession(GameSession gameSession) {
		DataHelper dataHelper = new DataHelper();
		dataHelper.updateGameSession(gameSession);
	}
	
	//update round
	public static void updateRound(Round round) {
		DataHelper dataHelper = new DataHelper();
		dataHelper.updateRound(round);
	}
	
	//Get converted date to short format from the original date of Record 
	public static String convertDateToShortFormat(String originalDateString) {
		// The input must match this pattern; the time of day is dropped and only day, month and
		// year are kept in the output.
		DateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	    Date createdDate = null;
		try {
			createdDate = dateFormatter.parse(originalDateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    DateFormat shortDateFormatter = new SimpleDateFormat("dd-MM-yyyy");
	    return shortDateFormatter.format(createdDate);
	}
	
	private static int lastPairID(int teamID) {
		DataHelper dataHelper = new DataHelper();
		List<Integer> pairIDs = dataHelper.pairsOfTeam(teamID);
		// -1 stands for a team that has no pairs yet.
		return pairIDs.size() > 0 ? pairIDs.get(pairIDs.size() - 1) : -1; 
	}
	
	private static int lastRoundID(int teamID) {
		DataHelper dataHelper = new DataHelper();
		int pairID = lastPairID(teamID);
		Logce.d("last Pair ID: " + pairID);
		List<Integer> roundIDs = dataHelper.roundsForPair(pairID);
		// -1 when the last pair has no rounds.
		return roundIDs.size() > 0 ? roundIDs.get(roundIDs.size() - 1) : -1;
	}
	
	/**
	 * Balls bowled in the current over are the score records in the last round of the current
	 * team's last pair; four scores there give 4.
	 */
	public static int currentBallCount(GameSession gameSession) {
		DataHelper dataHelper = new DataHelper();
		int lastRoundID = lastRoundID(gameSession.getCurrentTeamID());
		Logce.d("lastRoundID: " + lastRoundID);
		List<Integer> scoreIDs = dataHelper.scoresForRound(lastRoundID);
		return scoreIDs.size();
	}
	
	/**
	 * Overs so far are the number of rounds under the current team's last pair.
	 */
	public static int currentOverCount(GameSession gameSession) {
		DataHelper dataHelper = new DataHelper();
		int pairID = lastPairID(gameSession.getCurrentTeamID());
		return dataHelper.roundsForPair(pairID).size();
	}
	
	public static boolean isEnterBatterForFirstTeam(GameSession gameSession) {
		return isEnterBatterForTeam(gameSession, gameSession.getTeam1ID());
	}
	
	public static boolean isEnterBatterForSecondTeam(GameSession gameSession) {
		return isEnterBatterForTeam(gameSession, gameSession.getTeam2ID());	
	}
	
	/**
	 * True only when this team is the current one, the current ID is not 0, the game is not
	 * completed, and the team has no pairs yet. For example, team 2 current with the game running
	 * and zero pairs gives true; once one pair exists it gives false.
	 */
	private static boolean isEnterBatterForTeam(GameSession gameSession, int teamID) {
		DataHelper dataHelper = new DataHelper();
		boolean isTeamPlaying = ((gameSession.getCurrentTeamID() == teamID) && gameSession.getCurrentTeamID() != 0);
		boolean isGameCompleted = gameSession.getIsGameCompleted();
		int pairCount = dataHelper.pairsOfTeam(teamID).size();
		return (isGameCompleted || pairCount != 0) || !isTeamPlaying ? false : true;
	}
	
	/**
	 * Moves the strike to the other player of the pair and saves the pair. If the facing ID
	 * matches neither player, it becomes player 1.
	 */
	public static void changeBatterForPair(Pair pair) {
		int firstPlayerID = pair.getPlayer1ID();
		int secondPlayerID = pair.getPlayer2ID();
		int batterFacingID = pair.getBatterFacingID();
		if(firstPlayerID == batterFacingID) {
			pair.setBatterFacingID(secondPlayerID);
		} else {
			pair.setBatterFacingID(firstPlayerID);
		}
		DataHelper dataHelper = new DataHelper();
		dataHelper.updatePair(pair);
	}
	
	/**
	 * Sums every round of every pair and counts cone runs as runs. Rounds with (runs 10, cone 2,
	 * wickets 1) and (6, 0, 0) give 18 runs and 1 wicket.
	 */
	public static RunsWickets totalRunsAndWickets(int teamID) {
		DataHelper dataHelper = new DataHelper();
		List<Integer> pairIDs = dataHelper.pairsOfTeam(teamID);
		int totalRuns = 0;
		int totalWickets = 0;
		for(Integer pairID: pairIDs) {
			List<Integer> roundIDs = dataHelper.roundsForPair(pairID);
			for(Integer roundID: roundIDs) {
				Round round = dataHelper.getRound(roundID);
				totalRuns = totalRuns + round.getRuns() + round.getConeRuns();
				totalWickets = totalWickets + round.getWickets();
			}
		}
		return new RunsWickets(totalRuns, totalWickets);
	}
	
	/**
	 * Finds the bowler row by name among the team's bowler rows, then replaces its runs and
	 * wickets with those from this round's scores alone. Returns null when no row has that name;
	 * if several rows share the name, the last one wins.
	 */
	public static PlayerInfo bowlerInfoRound(int roundID, int teamID) {
		DataHelper dataHelper = new DataHelper();
		Round round = dataHelper.getRound(roundID);
		String bowlerName = dataHelper.getPlayerName(round.getBowlerID());
		
		List<PlayerInfo> bowlers = ScoreSummary.convertBowlers(bowlersOfTeam(teamID), true);
		PlayerInfo currentBowler = null;
		for (PlayerInfo bowlerInfo : bowlers) {
			if (bowlerInfo.name.equals(bowlerName)) {
				currentBowler = bowlerInfo;
			}
		}
		if (currentBowler != null) {
			currentBowler.totalRuns = 0;
			currentBowler.totalWickets = 0;
			List<Integer> scoreIDs = dataHelper.scoresForRound(roundID);
			//TODO code duplication here
			for(Integer scoreID: scoreIDs) {
				Score score = dataHelper.getScore(scoreID);
				// Each wicket or no-ball wicket adds one wicket, and every score's value is added
				// to runs whatever its type.
				if(score.getScoreType() == Constant.ScoreType.NoballWicketScore.ordinal() ||
						score.getScoreType() == Constant.ScoreType.WicketsScore.ordinal()) {
					currentBowler.totalWickets++;
				}
				currentBowler.totalRuns += score.getScoreValue();
			}
		}
		return currentBowler;
	}
	
	//get runs and wickets of a player in a pair
	public static RunsWickets runsAndWickets(Pair pair, int playerID) {
		int totalRuns = 0;
		int totalWickets = 0;
		DataHelper dataHelper = new DataHelper();
		List<Integer> roundIDs = dataHelper.roundsForPair(pair.getPairID());
		for(Integer roundID: roundIDs) {
			List<Integer> scoreIDs = dataHelper.scoresForRound(roundID);
			for(Integer scoreID: scoreIDs) {
				Score score = dataHelper.getScore(scoreID);
				if(score.getScoreType() == Constant.ScoreType.NoballWicketScore.ordinal() ||
						score.getScoreType() == Constant.ScoreType.WicketsScore.ordinal()) {
					if (score.getPlayerID() == playerID) {
						totalWickets ++;
						totalRuns += score.getScoreValue();
					}
				} else {
					if (score.getPlayerID() == playerID) {
						totalRuns += score.getScoreValue();
					}
				}
					
			}
		}
		return new RunsWickets(totalRuns, totalWickets);
	}
	
	/**
	 * One entry per round, so a bowler appears once for each round bowled; convertBowlers merges
	 * these by name when aggregating.
	 */
	public static List<Integer> bowlersOfTeam(int teamID) {
		List<Integer> bowlerIDs = new ArrayList<Integer>();
		List<Round> rounds = roundsOfTeam(teamID);
		for(Round round: rounds) {
			bowlerIDs.add(round.getBowlerID());
		}
		return bowlerIDs;
	}
	

}
