/*
 * Gathers one game's scorecard into flat lists of ResultItem rows for display. The constructor
 * loads the game session, and setupInfo must run before the list getters, which return null until
 * it does. For each team it lists each pair with both players' runs and wickets. It then adds a
 * progressive total that includes bonus runs for wickets taken from the other team, followed by a
 * bowling block from convertBowlers. The first team's rows precede the second's in the combined
 * list.
 */
package com.c4e1.t20blast.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * This is ScoreSummary, in this class, we capture all score data of a game
 * from database, so the view just needs to display it
 */
public class ScoreSummary {
	
	private DataHelper dataHelper;
	private GameSession gameSession;
	private List<ResultItem> resultInfoArray;
	private List<ResultItem> secondResultInfoArray;
	private List<ResultItem> firstResultInfoArray;
	private int numberOfSections;
	private boolean isAggregatedBowlers = false;
	
	public ScoreSummary(int gameID, boolean isAggregatedBowlers) {
		dataHelper = new DataHelper();
		this.gameSession = dataHelper.getGameSession(gameID);
		this.isAggregatedBowlers = isAggregatedBowlers;
	}
	
    /**
     * Each bowler ID takes its figures from the first round the helper lists for it, and that
     * round must exist. A round whose score count equals Constant.BallOver counts as one completed
     * over; otherwise its ball count goes into incompletedRound. A final "Cone Runs" row carries
     * the summed cone runs of those rounds.
     */
    public static List<PlayerInfo> convertBowlers(List<Integer> bowlerIDs, boolean isAggregatedBowlers) {
    	DataHelper dataHelper = new DataHelper();
		Map<String, PlayerInfo> bowlersMap = new HashMap<String, PlayerInfo>();
        List<PlayerInfo> bowlersArray = new ArrayList<PlayerInfo>();
        int totalConeRuns = 0;
        for(Integer bowlerID: bowlerIDs) {
            String bowlerName = dataHelper.getPlayerName(bowlerID);
            int firstRoundID = dataHelper.roundsForBowler(bowlerID).get(0);
            Round round = dataHelper.getRound(firstRoundID);
            List<Integer> scores = dataHelper.scoresForRound(firstRoundID);
            PlayerInfo bowlerInfo = new PlayerInfo();
            bowlerInfo.name = bowlerName;
            if (scores.size() == Constant.BallOver) {
                bowlerInfo.completedRound = 1;

            } else {
                bowlerInfo.incompletedRound = scores.size();
            }
            bowlerInfo.totalRuns = round.getRuns();
            bowlerInfo.totalWickets = round.getWickets();
            bowlerInfo.order = round.getOrderValue();
            totalConeRuns += round.getConeRuns();
            // When aggregating, the map keeps the first row seen for each name and adds later rows
            // into it. Every row still goes to bowlersArray, each with its own round's figures.
            if (isAggregatedBowlers && bowlersMap.containsKey(bowlerName)) {
                PlayerInfo existingBowler = bowlersMap.get(bowlerName);
                existingBowler.completedRound += bowlerInfo.completedRound;
                existingBowler.incompletedRound += bowlerInfo.incompletedRound;
                existingBowler.totalRuns += bowlerInfo.totalRuns;
                existingBowler.totalWickets += bowlerInfo.totalWickets;
            } else {
                bowlersMap.put(bowlerName, bowlerInfo);
            }
            bowlersArray.add(bowlerInfo);
        }
        
        PlayerInfo coneRunsInfo = new PlayerInfo();
        coneRunsInfo.name = "Cone Runs";
        coneRunsInfo.isConeRun = true;
        coneRunsInfo.totalRuns = totalConeRuns;
        bowlersMap.put(coneRunsInfo.name, coneRunsInfo);
        bowlersArray.add(coneRunsInfo);
        
        // Aggregated output comes from the map: one row per name plus the cone row, sorted by
        // ascending order, with the cone row keeping order 0. Non-aggregated output keeps the
        // input order and puts the cone row last.
        if (isAggregatedBowlers) {
        	bowlersArray = new ArrayList<PlayerInfo>(bowlersMap.values());
            Collections.sort(bowlersArray, new Comparator<PlayerInfo>() {
                @Override
                public int compare(PlayerInfo lhs, PlayerInfo rhs) {
                    return lhs.order - rhs.order;
                }
            });
        }
        
        return bowlersArray;
    }
    
	private List<ResultItem> addSummaryForTeam(int teamID, int anotherTeamID) {
		List<ResultItem> tempResult = new ArrayList<ResultItem>();
		String teamName = dataHelper.getTeamName(teamID);
		tempResult.add(new ResultItem("Team: " + teamName)); //first item of section is section header
		List<Integer> pairIDs = dataHelper.pairsOfTeam(teamID);
		// Pair headings are numbered from 1 in the order pairsOfTeam returns the pairs.
		for (int i = 0; i < pairIDs.size(); i++) {
			tempResult.add(new ResultItem("Pair " + (i + 1)));
			int pairID = pairIDs.get(i);
			Pair pair = dataHelper.getPair(pairID);
			int player1ID = pair.getPlayer1ID();
			int player2ID = pair.getPlayer2ID();
			String player1Name = dataHelper.getPlayerName(player1ID);
			String player2Name = dataHelper.getPlayerName(player2ID);
			RunsWickets firstRunsWickets = LogicController.runsAndWickets(pair, player1ID);
			RunsWickets secondRunsWickets = LogicController.runsAndWickets(pair, player2ID);
			tempResult.add(new ResultItem("   " + player1Name, "Runs " + firstRunsWickets.getRuns(), "Wickets " + firstRunsWickets.getWickets()));
			tempResult.add(new ResultItem("   " + player2Name, "Runs " + secondRunsWickets.getRuns(), "Wickets " + secondRunsWickets.getWickets()));
		}
		//also add team total runs
		RunsWickets firstRunsWickets = LogicController.totalRunsAndWickets(teamID);
		// The team's own total already includes cone runs. For example, 80 runs with the other
		// team on 3 wickets shows 80 + 3 × WICKET_SCORE.
		RunsWickets secondRunsWickets = LogicController.totalRunsAndWickets(anotherTeamID);
		//each wicket taken from the other team adds 5 bonus runs
		int totalRuns = firstRunsWickets.getRuns() + secondRunsWickets.getWickets() * Constant.WICKET_SCORE;
		String summaryResult = "Team " + teamName + " : Progressive Total (incl bonus runs): " + totalRuns;
		tempResult.add(new ResultItem(summaryResult));
		tempResult.add(new ResultItem("Bowling"));

        List<Integer> bowlerIDs = LogicController.bowlersOfTeam(teamID);
        List<PlayerInfo> bowlers = ScoreSummary.convertBowlers(bowlerIDs, this.isAggregatedBowlers);
		
        for (PlayerInfo bowler: bowlers) {
        	ResultItem resultItem = new ResultItem(bowler.name);
            // Overs read as completed.incomplete: 1 completed over and 4 balls gives "Overs: 1.4",
            // and no incomplete balls gives "Overs: 1". The cone row shows "Overs: 0".
            if (bowler.incompletedRound == 0) {
            	resultItem.setSecondText("Overs: " + bowler.completedRound);
            } else {
            	resultItem.setSecondText("Overs: " + bowler.completedRound + "." + bowler.incompletedRound);
            }
            resultItem.setThirdText("Wickets: " + bowler.totalWickets);
            resultItem.setFourthText("Runs: " + bowler.totalRuns);
            tempResult.add(resultItem);
       }
		return tempResult;
	}
	
	/**
	 * Each team's section is built with the other team as the opponent for bonus runs, and the
	 * first team's rows come first.
	 */
	public void setupInfo() {
		//add first player team and second player team information
		resultInfoArray = new ArrayList<ResultItem>();
		//get summary for the first team
		firstResultInfoArray = addSummaryForTeam(gameSession.getTeam1ID(), gameSession.getTeam2ID());
		//get summary for the second team (if available)
		secondResultInfoArray = addSummaryForTeam(gameSession.getTeam2ID(), gameSession.getTeam1ID());
		if (secondResultInfoArray.size() == 0) {
			numberOfSections = 1;
		} else {
			numberOfSections = 2;
		}
		resultInfoArray.addAll(firstResultInfoArray);
		resultInfoArray.addAll(secondResultInfoArray);
	}
	
	public int getNumberOfSections() {
		return this.numberOfSections;
	}
	
	public String getCreatedDate() {
		return gameSession.getDateCreated();
	}
	
	public GameSession getGameSession() {
		return gameSession;
	}

	public List<ResultItem> getResultInfoArray() {
		return resultInfoArray;
	}

	public List<ResultItem> getSecondResultInfoArray() {
		return secondResultInfoArray;
	}
	
	public List<ResultItem> getFirstResultInfoArray() {
		return firstResultInfoArray;
	}
	
}
