/*
 * Immutable run total and wicket count returned by the LogicController tallies.
 */
package com.c4e1.t20blast.model;

public class RunsWickets {
	
	private int runs;
	private int wickets;
	
	public int getRuns() {
		return runs;
	}

	public int getWickets() {
		return wickets;
	}

	public RunsWickets(int runs, int wickets) {
		this.runs = runs;
		this.wickets = wickets;
	}

}
