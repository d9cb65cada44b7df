/*
 * Score record for one ball in a round: its value, its type, and the player credited. scoreType is
 * compared against Constant.ScoreType ordinals, so reordering that enum changes what stored values
 * mean. A scoreID of 0 marks a score not yet saved, and orderValue has no setter.
 */
package com.c4e1.t20blast.model;

/*
 * Score table
 */
public class Score {
	
	private int scoreID;
	private int scoreValue;
	private int scoreType;
	private int roundID;
	private int playerID;
	int orderValue;

	public Score(int scoreID, int scoreValue, int scoreType, int roundID,
			int playerID, int orderValue) {
		this.scoreID = scoreID;
		this.scoreValue = scoreValue;
		this.scoreType = scoreType;
		this.roundID = roundID;
		this.playerID = playerID;
		this.orderValue = orderValue;
	}
	
	public int getOrderValue() {
		return orderValue;
	}
	
	public int getScoreID() {
		return scoreID;
	}

	public int getScoreValue() {
		return scoreValue;
	}

	public int getScoreType() {
		return scoreType;
	}

	public int getRoundID() {
		return roundID;
	}

	public int getPlayerID() {
		return playerID;
	}
	
	public void setScoreValue(int scoreValue) {
		this.scoreValue = scoreValue;
	}

	public void setScoreType(int scoreType) {
		this.scoreType = scoreType;
	}

	public void setRoundID(int roundID) {
		this.roundID = roundID;
	}

	public void setPlayerID(int playerID) {
		this.playerID = playerID;
	}


	
	
}
