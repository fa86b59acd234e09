package com.syretec.didon.model;

import java.io.Serializable;
import java.util.List;

/** A help request while it is written, submitted and waited on; handed between the screens as the "need" extra. */
public class NeedModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public int needyType;
	public int needyCatalog;
	public NeedyModel needyModel;
	public String userNeedy;
	public String userNeedyEx;
	public String userNeedyBackup;
	public String audioPath;
	public int speechLong;
	public double paidAmount;
	public int tip;
	public int insurance;
	public String where;
	public String cityName;
	public String userCityName;
	public String areaName;
	public double userLat;
	public double userLon;
	public String staffId;
	public String staffName;
	public int staffGender;
	public double staffLat;
	public double staffLon;
	public List<ServantModel> nearStaffs;
	public String orderCode;
	public int orderState;
}
