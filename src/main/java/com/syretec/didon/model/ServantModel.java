/*
 * Serializable profile of a staff member, passed between screens in Intent extras.
 * ChooseVehicleActivity reads it from the "servant" extra, shows star halved on a rating bar, and
 * shows distance in metres or, from 1000 up, in kilometres.
 */
package com.syretec.didon.model;

import java.io.Serializable;

public class ServantModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public String staffId;
	public String portrait;
	public String realName;
	public int gender;
	public int star;
	public int totalReceiveOrderNum;
	public double distance;
	public String workNumber;
	public String pushId;
	public double[] position;
	public String skill;
	public String remark;
	public int skillAge;
	public String skillVideo;
	public String skillTerm;
	public String skillTime;
	public String skillImages;

	public int imageNumber;

	public int perfectDataState;
	public String catalogCode;

	// 认证
	public int certificationState;

	public String platform;
	public String nativeName;

	public int commentNum;
	
	//籍贯
	public String nativeProvinceName;
	public String nativeCityName;
	public boolean showServeMe;
	
	//online 
	public int workState;
}
