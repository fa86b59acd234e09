package com.syretec.didon.model;

/** A ready-made comment a user can pick when rating an order. */
public class CommentItemModel {

	public String commentName;
	public String commentValue;
}
