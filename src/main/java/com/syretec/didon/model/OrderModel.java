package com.syretec.didon.model;

import java.io.Serializable;

/** An order between a user and a helper, as the server answers it; the "OrderContent" extra. */
public class OrderModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public String orderCode;
	public int orderState;
	public int needyType;
	public String userNeedy;
	public String audioPath;
	public int speechLong;
	public double paidAmount;
	public int tip;
	public int insurance;
	public double userLat;
	public double userLon;
	public String staffId;
	public double staffLat;
	public double staffLon;
	public double acceptStaffLat;
	public double acceptStaffLon;
	public int complainState;
	public String workTime;
	public String workMileage;
}
