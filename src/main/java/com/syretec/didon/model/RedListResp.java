/*
 * Serializable red packet list entry with counts, amount, staff and need fields, so instances can
 * travel in Intent extras.
 */
package com.syretec.didon.model;

import java.io.Serializable;

public class RedListResp implements Serializable {

	private static final long serialVersionUID = 1L;
	public String createTime;
	public int grabNumber;
	public int id;
	public int redNumber;
	public int sendAmount;
	public String staffId;
	public String staffPortraits;
	public String userNeedy;
}
