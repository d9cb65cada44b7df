/*
 * Mutable row of bowling figures; isConeRun marks the synthetic cone-runs row.
 */
package com.c4e1.t20blast.model;

public class PlayerInfo {

	public String name;
	public int completedRound;
	public int incompletedRound;
	public int totalRuns;
	public int totalWickets;
	public int order;
	public boolean isConeRun;
	
}
