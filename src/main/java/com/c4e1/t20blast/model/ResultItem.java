package com.c4e1.t20blast.model;

/**
 * One row of the score summary: a heading (first text only) or a row of up to four texts.
 * Texts never set are "".
 */
public class ResultItem {

	private String firstText = "";
	private String secondText = "";
	private String thirdText = "";
	private String fourthText = "";

	public ResultItem(String firstText) {
		this.firstText = firstText;
	}

	public ResultItem(String firstText, String secondText, String thirdText) {
		this.firstText = firstText;
		this.secondText = secondText;
		this.thirdText = thirdText;
	}

	public String getFirstText() {
		return firstText;
	}

	public String getSecondText() {
		return secondText;
	}

	public String getThirdText() {
		return thirdText;
	}

	public String getFourthText() {
		return fourthText;
	}

	public void setSecondText(String secondText) {
		this.secondText = secondText;
	}

	public void setThirdText(String thirdText) {
		this.thirdText = thirdText;
	}

	public void setFourthText(String fourthText) {
		this.fourthText = fourthText;
	}
}
