/*
 * Holds one GameSession row as DataHelper reads and writes it: both team IDs, the batting team,
 * the dot count, the creation text, a completion flag and the over limit. Completion is kept as an
 * int but exposed as a boolean.
 */
package com.c4e1.t20blast.model;

public class GameSession {
	private int gameID;
	private int currentDotCount;
	private String dateCreated;
	private int isGameCompleted;
	private int maximumOverCount;
	private int currentTeamID;
	private int team1ID;
	private int team2ID;
	
	/**
	 * This constructor leaves all three team IDs at 0. With every ID at 0, getFieldingTeamID
	 * returns team2ID, which is also 0.
	 */
	public GameSession(int gameID, int currentDotCount, String dateCreated, int isGameCompleted, int maximumOverCount) {
		
		this.gameID = gameID;
		this.currentDotCount = currentDotCount;
		this.dateCreated = dateCreated;
		this.isGameCompleted = isGameCompleted;
		this.maximumOverCount = maximumOverCount;
	}
	
	public GameSession(int gameID, int currentDotCount, String dateCreated, int isGameCompleted, int maximumOverCount, int currentTeamID, int team1id, int team2id) {
		this.gameID = gameID;
		this.currentDotCount = currentDotCount;
		this.dateCreated = dateCreated;
		this.isGameCompleted = isGameCompleted;
		this.maximumOverCount = maximumOverCount;
		this.currentTeamID = currentTeamID;
		
		this.team1ID = team1id;
		this.team2ID = team2id;
	}

	public int getCurrentTeamID(){
		return this.currentTeamID;
	}
	
	public int getTeam1ID() {
		return this.team1ID;
	}
	
	public int getTeam2ID() {
		return this.team2ID;
	}
	
	public void setGameID(int id) {
		this.gameID = id;
	}
	
	public int getGameID(){
		return this.gameID;
	}
	
	public int getCurrentDotCount(){
		return this.currentDotCount;
	}
	
	public String getDateCreated(){
		return this.dateCreated;
	}
	
	/**
	 * Any nonzero value counts as completed, so both 1 and -1 give true.
	 */
	public boolean getIsGameCompleted(){
		return this.isGameCompleted != 0;
	}
	
	public int getMaximumOverCount() {
		return this.maximumOverCount;
	}
	

	public int getFieldingTeamID(){
		// Returns whichever team is not batting: with current 5, team1 5 and team2 8, it gives 8.
		// If the current ID matches neither team, team1ID is returned.
		return this.currentTeamID == this.team1ID ? this.team2ID : this.team1ID;
	}

	
	public void setCurrentDotCount(int count){
		this.currentDotCount = count;
	}
	
	public void setIsGameCompleted(int isCompleted){
		this.isGameCompleted = isCompleted;
	}
	
	public void setCurrentTeamID(int ID){
		this.currentTeamID = ID;
	}
	
	@Override
	public String toString() {
		String str = "gameID: "+this.gameID+" date: "+this.dateCreated;
		return str;
	}

}
