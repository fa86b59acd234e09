/*
 * Serializable settings for sending a red packet: positions, area, need text or speech, amount,
 * count and target gender, with isAssign telling whether a staff member is named.
 */
package com.syretec.didon.model;

import android.text.TextUtils;

import java.io.Serializable;

public class RedPacketConfig implements Serializable {

	public double userLat;
	public double userLon;
	public String where;
	public String areaName;
	public String cityName;
	public int basePrice;
	public String userNeedy;
	public int needyType;
	public int speechLong;
	public int sendAmount;
	public int redNumber;
	public int pushGender;
	public double redLon;
	public double redLat;
	public String staffId;

	/**
	 * True when staffId holds text; null and empty both count as unassigned.
	 */
	public boolean isAssign() {
		return !TextUtils.isEmpty(staffId);
	}
}
