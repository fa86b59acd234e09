package com.syretec.didon.model;

/** A user's comment on a helper. */
public class Comment {

	public String userName;
	public String content;
	public int star;
	public String createTime;
}
