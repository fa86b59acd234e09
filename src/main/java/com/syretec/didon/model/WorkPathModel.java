/*
 * Work route as a list of longitude and latitude points, plus calculated mileage, time and price
 * held as strings.
 */
package com.syretec.didon.model;

import java.util.List;

public class WorkPathModel {
	public List<WorkPath> workPath;
	public Calculate calculate;

	public static class Calculate {
		public String workMileage;
		public String workTime;
		public String totalPrice;

	}

	public static class WorkPath {
		public double longitude; // 经度
		public double latitude; // 纬度

	}
}
