package com.syretec.didon.model;

/** A notice of the user's city; publishTime is in milliseconds. */
public class NoticeModel {

	public String title;
	public String activityImage;
	public String publishTime;
}
