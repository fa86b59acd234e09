/*
 * Plain public fields for one red packet detail row.
 */
package com.syretec.didon.model;

public class RedDetailsResp {
	public String portrait;
	public String realName;
	public int gender;
	public double redAmount;
	public String createTime;

}
