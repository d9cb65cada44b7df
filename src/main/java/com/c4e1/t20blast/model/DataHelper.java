/*
 * Reads and writes the scoring tables (Team, Player, Pair, Round, Score, GameSession) through the
 * object returned by DatabaseManager.instance(), building SQL text by joining column, table and
 * condition strings. Insert methods add a row and then read its ID back with selectLastObjectFrom.
 * In the shown insert methods, parent rows (teams, players) are created before the row that points
 * at them, as in insertGameSessionWithTeams and insertPairForTeam. Child ID lists come back sorted
 * by OrderValue, and the get methods rebuild one model object per ID. Read methods return null
 * when the select gives no cursor, and they close each cursor they open.
 */
package com.c4e1.t20blast.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataHelper {
	
	private DatabaseManager dataBase;
	
	public static final String TAG = "DataHelper";
	
	public static final String TABLE_NAME = "GameSession";
	
	public DataHelper(){		
		this.dataBase = DatabaseManager.instance();

		migrateDatabaseV2();
	}

	private void migrateDatabaseV2() {
	}


	// TEAM
	

	public int insertTeamWithName(String name) {
		
		// Adds a Team row holding only its name, then returns the largest TeamID as the new team's
		// ID.
		ContentValues values = new ContentValues();
		values.put("Name", name);
		this.dataBase.insert("Team", values);
		
		return this.selectLastObjectFrom("Team", "TeamID");
	}
	
	/**
	 * Returns the first row's value of one column as text: null when the select gives no cursor,
	 * and "" when the query matches no row. The condition is pasted after WHERE exactly as given,
	 * so it may carry extra clauses.
	 */
	private String getSingleColum(String columnName, String tableName, String condition) {
		
		String query = "SELECT "+columnName+" FROM "+tableName+" WHERE "+condition;
		Cursor cursor = this.dataBase.select(query);
		
		String str = null;
		
		if (cursor != null) {
			str = "";

			if (cursor.moveToNext()) {
				str = cursor.getString(cursor.getColumnIndex(columnName));
			}
			cursor.close();
		}

		
		return str;
	}
	
	public String getTeamName(int teamID) {
		// For example, teamID 3 runs "SELECT Name FROM Team WHERE  TeamID =3".
		return this.getSingleColum("Name", "Team", " TeamID ="+teamID);
	}

	public String getPlayerName(int playerID) {
		return this.getSingleColum("Name", "Player", " PlayerID ="+playerID);
	}
	
	/**
	 * Collects the integer value of one column from every matching row, in cursor order. Callers
	 * that append ORDER BY to the condition therefore get their IDs in that order. It returns null
	 * with no cursor and an empty list when no row matches.
	 */
	private List<Integer> idsForSingleColumn(String columnName, String tableName, String condition) {
		
		String query = "SELECT "+columnName+" FROM "+tableName+" WHERE "+condition;
		Cursor cursor = this.dataBase.select(query);
		
		List<Integer> list = null;
		
		if (cursor != null) {
			list = new ArrayList<Integer>();
			
			while(cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex(columnName));
				list.add(id);
			}
			
			cursor.close();
		}
		
		return list;
	}
	
	
	// PAIR
	
	public List<Integer> pairsOfTeam(int teamID) {
		// The ORDER BY rides inside the condition; for teamID 2 the query ends "WHERE TeamID=2
		// ORDER BY OrderValue".
		return this.idsForSingleColumn("PairID", "Pair", "TeamID="+teamID + " ORDER BY OrderValue");
	}
	
	public List<Integer> roundsForPair(int pairID) {
		Log.d(TAG, "roundsForPair - "+pairID);
		return this.idsForSingleColumn("RoundID", "Round", "PairID="+pairID + " ORDER BY OrderValue");
	}
	
	
	public List<Integer> roundsForBowler(int bowlerID) {
		// Same ordering as roundsForPair, but filtered by bowler instead of by pair.
		return this.idsForSingleColumn("RoundID", "Round", "BowlerID="+bowlerID + " ORDER BY OrderValue");
	}
	
	public List<Integer> scoresForRound(int roundID) {
		return this.idsForSingleColumn("ScoreID", "Score", "RoundID="+roundID + " ORDER BY OrderValue");
	}
	
	
	
	
	
	// ROUND
	
	public Round getRound(int roundID) {
		// Loads one Round by ID, or returns null when there is no cursor or no row. The Round
		// constructor takes bowlerID before order, which is not the SELECT's column order.
		String query = 
				"SELECT PairID, OrderValue"
				+", BowlerID"
				+", Runs"
				+", Wickets"
				+", ConeRuns from Round WHERE RoundID="+roundID;
		
		Cursor cursor = this.dataBase.select(query);
		Round round = null;
		
		if (cursor != null) {
			if (cursor.moveToNext()) {
				int pairID = cursor.getInt(cursor.getColumnIndex("PairID"));
				int order = cursor.getInt(cursor.getColumnIndex("OrderValue"));
				int bowlerID = cursor.getInt(cursor.getColumnIndex("BowlerID"));
				int runs = cursor.getInt(cursor.getColumnIndex("Runs"));
				int wickets = cursor.getInt(cursor.getColumnIndex("Wickets"));
				int coneRuns = cursor.getInt(cursor.getColumnIndex("ConeRuns"));
				
				round = new Round(roundID, pairID, bowlerID, order, runs, wickets, coneRuns);
			}
			cursor.close();
		}
		
		return round;
	}
	
	
	
	/**
	 * Overwrites every listed column of the Pair row whose PairID matches. PairID itself appears
	 * only in the WHERE clause.
	 */
	public void updatePair(Pair pair) {
		ContentValues values = new ContentValues();
		values.put("TeamID", pair.getTeamID());
		values.put("Player1ID", pair.getPlayer1ID());
		values.put("Player2ID", pair.getPlayer2ID());
		values.put("BatterFacingID", pair.getBatterFacingID());
		values.put("OrderValue", pair.getOrderValue());

		
		this.dataBase.update("Pair", values,  " PairID="+ pair.getPairID());
	}
	
	/**
	 * Each call creates a new Player row from bowlerName, even if that name already exists, so the
	 * round points at a fresh BowlerID. Runs, Wickets and ConeRuns are not set here. The new
	 * RoundID is not returned; roundsForPair finds it.
	 */
	public void insertRound(int pairID, String bowlerName, int orderValue) {

		Log.d(TAG, "insertRound - "+pairID + " - "+bowlerName+ " - "+orderValue);
		int bowlerID = this.insertPlayerWithName(bowlerName);
		
		ContentValues values = new ContentValues();
		values.put("PairID", pairID);
		values.put("BowlerID", bowlerID);
		values.put("OrderValue", orderValue);
		this.dataBase.insert("Round", values);

	}
	
	/**
	 * Two new Player rows are created before the Pair, and player 1 starts as the facing batter.
	 * The new PairID is not returned; pairsOfTeam finds it.
	 */
	public void insertPairForTeam(int teamID, String player1Name, String player2Name,  int orderValue) {
		int player1ID = this.insertPlayerWithName(player1Name);
		int player2ID = this.insertPlayerWithName(player2Name);
		
		ContentValues values = new ContentValues();
		values.put("TeamID", teamID);
		values.put("Player1ID", player1ID);
		values.put("Player2ID", player2ID);
		values.put("BatterFacingID", player1ID);
		values.put("OrderValue", orderValue);
		this.dataBase.insert("Pair", values);
	}
	
	
	
	// PLAYER
	
	public int insertPlayerWithName(String name) {
		// Names are not checked for duplicates, so two calls with the same name give two different
		// PlayerIDs.
		ContentValues values = new ContentValues();
		values.put("Name", name);
		this.dataBase.insert("Player", values);
		
		return this.selectLastObjectFrom("Player", "PlayerID");
	}
	
	
	// GAMESESSION
	public boolean isFirstTeamPlaying(GameSession gameSession) {
		
		// Reads CurrentTeamID and Team1ID from the stored row, not from the gameSession object, so
		// changes to the object that have not been saved are not seen. Returns false when no row
		// matches the ID.
		int gameID = gameSession.getGameID();
		
		String query = "SELECT CurrentTeamID, Team1ID FROM GameSession WHERE GameID = "+gameID;
		
		Cursor cursor = this.dataBase.select(query);
		boolean isFirstTeam = false;
		
		if (cursor != null) {
			
			if (cursor.moveToNext()) {
				
				int currentTeamID = cursor.getInt(cursor.getColumnIndex("CurrentTeamID"));
				int team1ID = cursor.getInt(cursor.getColumnIndex("Team1ID"));
				
				if (currentTeamID == team1ID) {
					isFirstTeam = true;
				}
				
			}
			
			cursor.close();	
		}
		
		
		return isFirstTeam;
	}
	

	public void updateGameSession(GameSession gameSession) {
		// Writes every listed column back to the row with this session's GameID. IsCompleted comes
		// from the boolean getter, not the raw int field.
		ContentValues values = new ContentValues();
		values.put("CurrentDotCount", gameSession.getCurrentDotCount());
		values.put("DateCreated", gameSession.getDateCreated());
		values.put("IsCompleted", gameSession.getIsGameCompleted());
		values.put("MaximumOverCount", gameSession.getMaximumOverCount());
		values.put("Team1ID", gameSession.getTeam1ID());
		values.put("Team2ID", gameSession.getTeam2ID());
		values.put("CurrentTeamID", gameSession.getCurrentTeamID());
		
		this.dataBase.update("GameSession", values,  " GameID="+ gameSession.getGameID());
	}
	
	public int insertGameSessionWithTeams(GameSession gameSession, String teamName1, String teamName2){
		
		int team1ID = this.insertTeamWithName(teamName1);
		int team2ID = this.insertTeamWithName(teamName2);
		
		ContentValues values = new ContentValues();
		values.put("CurrentDotCount", gameSession.getCurrentDotCount());
		values.put("DateCreated", gameSession.getDateCreated());
		values.put("IsCompleted", gameSession.getIsGameCompleted());
		values.put("MaximumOverCount", gameSession.getMaximumOverCount());
		values.put("Team1ID", team1ID);
		values.put("Team2ID", team2ID);
		values.put("CurrentTeamID", team1ID);
		
		this.dataBase.insert("GameSession", values);
		
		return this.selectLastObjectFrom("GameSession", "GameID");
	}
	
	// SCORE
	
	public int insertScore(Score score) {
		// ScoreID is not written; the database assigns it, and it is read back as the largest
		// ScoreID.
		ContentValues values = new ContentValues();
		values.put("PlayerID", score.getPlayerID());
		values.put("RoundID", score.getRoundID());
		values.put("ScoreType", score.getScoreType());
		values.put("ScoreValue", score.getScoreValue());
		
		values.put("OrderValue", score.getOrderValue());
		
		this.dataBase.insert("Score", values);
		
		return this.selectLastObjectFrom("Score", "ScoreID");
	}
	

	public void updateRound(Round round) {
		ContentValues values = new ContentValues();
		values.put("PairID", round.getPairID());
		// RoundID is written with the same value that the WHERE clause matches on, so the row
		// keeps its ID.
		values.put("RoundID", round.getRoundID());
		values.put("OrderValue", round.getOrderValue());
		values.put("BowlerID", round.getBowlerID());
		values.put("Runs", round.getRuns());
		values.put("Wickets", round.getWickets());
		values.put("ConeRuns", round.getConeRuns());
		
		this.dataBase.update("Round", values,  " RoundID="+ round.getRoundID());

	}
	
	public Score updateScore(Score score) {
		ContentValues values = new ContentValues();
		values.put("PlayerID", score.getPlayerID());
		values.put("RoundID", score.getRoundID());
		values.put("ScoreType", score.getScoreType());
		values.put("ScoreValue", score.getScoreValue());
		values.put("ScoreID", score.getScoreID());
		values.put("OrderValue", score.getOrderValue());
		
		// The row is read back through getScore after the write, so the result shows what the
		// database holds, or null if no row has this ScoreID.
		this.dataBase.update("Score", values,  " ScoreID="+ score.getScoreID());
		int scoreID = score.getScoreID();
		
		return getScore(scoreID);
	} 

	
	// LAST INSERTED OBJECT
	
	public int selectLastObjectFrom(String tableName, String column) {
		// Returns MAX(column) aliased to the column's own name; with PlayerIDs 1, 2 and 7 stored,
		// it returns 7, which the insert methods take as the row just added. Returns 0 only when
		// there is no cursor. On an empty table the maximum is NULL, and Integer.parseInt then
		// throws NumberFormatException instead of returning 0.
		int lastItemID = 0;
		String query = "SELECT MAX("+column+") AS "+column+"" + " FROM "+tableName;
		
		Cursor cursor = this.dataBase.select(query);
				
		if(cursor != null) {
			String str = "";
			if (cursor.moveToNext()) {
				str = cursor.getString(0);
			}
			cursor.close();
			lastItemID = Integer.parseInt(str);
		}
		
		return lastItemID;
	}
	
	
	
	public Score getScore(int scoreID) {
		
		// The Score constructor order (id, value, type, round, player, order) differs from this
		// SELECT's column order.
		String query = "SELECT OrderValue, ScoreValue, ScoreType, "
				+"RoundID, PlayerID"
				+" FROM Score WHERE ScoreID="+scoreID;
		
		Cursor cursor = this.dataBase.select(query);
		
		Score score = null;
		
		if (cursor != null) {
			
			if (cursor.moveToNext()) {
				int order = cursor.getInt(cursor.getColumnIndex("OrderValue"));
				int scoreValue = cursor.getInt(cursor.getColumnIndex("ScoreValue"));
				int scoreType = cursor.getInt(cursor.getColumnIndex("ScoreType"));
				int roundID = cursor.getInt(cursor.getColumnIndex("RoundID"));
				int playerID = cursor.getInt(cursor.getColumnIndex("PlayerID"));

				score = new Score(scoreID, scoreValue, scoreType, roundID, playerID, order);
			}
			cursor.close();
			
		}
		
		
		return score;
	}
	
	
	
	public Pair getPair(int pairID) {
		String query = "SELECT TeamID, Player1ID, Player2ID"
				+", BatterFacingID, OrderValue FROM Pair WHERE PairID="+pairID;
		
		Cursor cursor = this.dataBase.select(query);
		Pair pair = null;
		
		if (cursor != null) {
			
			if (cursor.moveToNext()) {

				int teamID = cursor.getInt(cursor.getColumnIndex("TeamID"));
				int player1ID = cursor.getInt(cursor.getColumnIndex("Player1ID"));
				int player2ID = cursor.getInt(cursor.getColumnIndex("Player2ID"));
				int batterFacingID = cursor.getInt(cursor.getColumnIndex("BatterFacingID"));
				int orderValue = cursor.getInt(cursor.getColumnIndex("OrderValue"));
				
				// The constructor takes pairID fifth, after batterFacingID, not first.
				pair = new Pair(teamID, player1ID, player2ID, batterFacingID, pairID, orderValue);
			}
			cursor.close();
		}
		
		return pair;
	}
	
	
	
	/**
	 * Reads the cursor's current row by column name, so the query must select all eight columns
	 * read here, and the caller must already have moved onto a row.
	 */
	private GameSession getGameSessionFromCursor(Cursor cursor) {
		
		int currentDotCount = cursor.getInt(cursor.getColumnIndex("CurrentDotCount"));
		String dateCreated = cursor.getString(cursor.getColumnIndex("DateCreated"));
		int isGameCompleted = cursor.getInt(cursor.getColumnIndex("IsCompleted"));
		int gameID = cursor.getInt(cursor.getColumnIndex("GameID"));
		int maximumGameOver = cursor.getInt(cursor.getColumnIndex("MaximumOverCount"));
		int currentTeamID = cursor.getInt(cursor.getColumnIndex("CurrentTeamID"));
		int team1ID = cursor.getInt(cursor.getColumnIndex("Team1ID"));
		int team2ID = cursor.getInt(cursor.getColumnIndex("Team2ID"));

		return new GameSession(gameID, currentDotCount, dateCreated, isGameCompleted, maximumGameOver, currentTeamID, team1ID, team2ID);
		
	}
	
	/**
	 * Returns null when there is no cursor or no row with this GameID.
	 */
	public GameSession getGameSession(int gameSessionID){
		
		String query = "SELECT CurrentDotCount, DateCreated, IsCompleted, MaximumOverCount"
				+" , CurrentTeamID, Team1ID, GameID, Team2ID"
				+" FROM GameSession WHERE GameID="+gameSessionID;
		
		Cursor cursor = this.dataBase.select(query);
		GameSession gameSession = null;
		
		if (cursor != null) {
			
			if (cursor.moveToNext()){
				gameSession = this.getGameSessionFromCursor(cursor);
			}
			cursor.close();
		}
		
		return gameSession;
	}
	
	public void deleteGameSession(int id) {
		// Deletes only the GameSession row; Team, Pair, Round and Score rows are not touched here.
		this.dataBase.delete("GameSession", "GameID="+id);
	}
	
	public List<GameSession> selectGameSessions(boolean isCompleted) {
		
		int completedValue = isCompleted ? Constant.TRUE : Constant.FALSE;
		
		// Sorts on the DateCreated text, which for the yyyy/MM/dd HH:mm:ss layout parsed in
		// selectAllGameSession puts the newest games first.
		String query = "SELECT "
		+ "CurrentDotCount, "
		+ "DateCreated, "
		+ "IsCompleted, "
		+ "MaximumOverCount , "
		+ "CurrentTeamID, "
		+ "Team1ID, "
		+ "GameID, "
		+ "Team2ID "
		+ "FROM GameSession WHERE IsCompleted="+completedValue + " ORDER BY DateCreated DESC";
		
		Cursor cursor = this.dataBase.select(query);
		
		List<GameSession> gameSessionArray = null;
		
		// Gives null with no cursor and an empty list when no session has the requested completion
		// state.
		if (cursor != null) {
			
			gameSessionArray = new ArrayList<GameSession>();
			
			while (cursor.moveToNext()) {
				GameSession gameSession = this.getGameSessionFromCursor(cursor);
				gameSessionArray.add(gameSession);
			}
			
			cursor.close();
		}
		
		return gameSessionArray;
	}
	
	
	/**
	 * Maps every GameID to its parsed creation date; the HashMap keeps no order.
	 */
	public Map<Integer, Date> selectAllGameSession(){
		
		String query = "SELECT GameID, DateCreated FROM GameSession";
		
		Cursor cursor = this.dataBase.select(query);
		Map<Integer, Date> resultMap = null;
		
		if (cursor != null) {
			
			resultMap = new HashMap<Integer, Date>();
			
			while (cursor.moveToNext()) {
				int gameID = cursor.getInt(cursor.getColumnIndex("GameID"));
				
				String createdDateString = cursor.getString(cursor.getColumnIndex("DateCreated"));

				DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

				Date createdDate = null;
				// A date string that does not match the pattern has its stack trace printed, and
				// its GameID is mapped to null instead of a Date.
				try {
					createdDate = dateFormat.parse(createdDateString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				resultMap.put(gameID, createdDate);
			}
			
			cursor.close();
		}
		
		return resultMap;
	}
	
}
