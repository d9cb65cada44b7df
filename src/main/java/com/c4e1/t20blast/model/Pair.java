/*
 * Record of a batting pair in a team: its two players, which of them is facing, and its order.
 * Team, pair ID and order are fixed at construction, while the players and the facing batter can
 * change. LogicController.changeBatterForPair flips the facing ID between the two player IDs and
 * then saves the pair.
 */
package com.c4e1.t20blast.model;

/*
 * Pair table
 */
public class Pair {

	private int teamID;
	private int player1ID;
	private int player2ID;
	private int batterFacingID;
	private int pairID;
	private int orderValue;
	
	public Pair(int teamID, int player1id, int player2id, int batterFacingID,
			int pairID, int orderValue) {
		this.teamID = teamID;
		this.player1ID = player1id;
		this.player2ID = player2id;
		this.batterFacingID = batterFacingID;
		this.pairID = pairID;
		this.orderValue = orderValue;
	}
	
	public int getTeamID() {
		return teamID;
	}
	
	public int getPlayer1ID() {
		return player1ID;
	}

	public int getPlayer2ID() {
		return player2ID;
	}

	public int getBatterFacingID() {
		return batterFacingID;
	}

	public int getPairID() {
		return pairID;
	}

	public int getOrderValue() {
		return orderValue;
	}
	
	public void setPlayer1ID(int player1id) {
		this.player1ID = player1id;
	}

	public void setPlayer2ID(int player2id) {
		this.player2ID = player2id;
	}

	public void setBatterFacingID(int batterFacingID) {
		this.batterFacingID = batterFacingID;
	}
}
