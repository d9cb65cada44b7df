/*
 * Holds one skill topic: a name, section titles, section contents as lists of lines, a PDF name,
 * and video and image indexes that default to -1. Contents can be set either as nested lists or
 * from a list of String arrays.
 */
package com.c4e1.t20blast.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SkillZone {

	private String name;
	private List<String> sectionTitles;
	private ArrayList<ArrayList<String>> sectionContents;
	public int videoIndex = -1;
	public int imageIndex = -1;
	private String pdfName;
	
	/**
	 * Fixed "sub:" marker string.
	 */
	public static String subHeading() {
		return "sub:";
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getSectionTitles() {
		return sectionTitles;
	}

	public void setSectionTitles(List<String> sectionTitles) {
		this.sectionTitles = sectionTitles;
	}

	public ArrayList<ArrayList<String>> getSectionContents() {
		return sectionContents;
	}

	public void setSectionContents(ArrayList<ArrayList<String>> sectionContents) {
		this.sectionContents = sectionContents;
	}

	/**
	 * Each array is copied into its own ArrayList, so later edits to the arrays do not reach the
	 * stored contents.
	 */
	public void setSectionContents(List<String[]> contents) {
		ArrayList<ArrayList<String>> tempContents = new ArrayList<ArrayList<String>>();
		for (String[] content : contents) {
			tempContents.add(new ArrayList<String>(Arrays.asList(content)));
		}
		this.sectionContents = tempContents;
	}
}
