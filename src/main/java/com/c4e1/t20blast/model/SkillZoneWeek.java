package com.c4e1.t20blast.model;

/**
 * One item of a skills-zone week: a game card image or a video, with its file path and title.
 */
public class SkillZoneWeek {

	private boolean image;
	private String filePath;
	private String fileTitle;

	public boolean isImage() {
		return image;
	}

	public void setImage(boolean image) {
		this.image = image;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileTitle(String fileTitle) {
		this.fileTitle = fileTitle;
	}
}
