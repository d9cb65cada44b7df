/*
 * One over bowled by one bowler to a pair, with its run, wicket and cone-run totals. The IDs and
 * order are fixed, and the three totals can be set. Team totals elsewhere add cone runs to runs.
 */
package com.c4e1.t20blast.model;

/*
 * Round table
 */
public class Round {

	private int roundID;
	private int pairID;
	private int bowlerID;
	private int orderValue;
	private int runs;
	private int wickets;
	private int coneRuns;
	
	public Round(int roundID, int pairID, int bowlerID, int orderValue,
			int runs, int wickets, int coneRuns) {
		this.roundID = roundID;
		this.pairID = pairID;
		this.bowlerID = bowlerID;
		this.orderValue = orderValue;
		this.runs = runs;
		this.wickets = wickets;
		this.coneRuns = coneRuns;
	}
	
	public int getRoundID() {
		return roundID;
	}

	public int getPairID() {
		return pairID;
	}

	public int getBowlerID() {
		return bowlerID;
	}

	public int getOrderValue() {
		return orderValue;
	}
	
	public int getConeRuns() {
		return coneRuns;
	}
	
	public int getRuns() {
		return runs;
	}
	
	public int getWickets() {
		return wickets;
	}

	public void setRuns(int runs) {
		this.runs = runs;
	}

	public void setConeRuns(int coneRuns) {
		this.coneRuns = coneRuns;
	}

	public void setWickets(int wickets) {
		this.wickets = wickets;
	}
	

}
