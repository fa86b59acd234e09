/*
 * Public static coordinate and city fields, readable and writable across the whole process.
 */
package com.syretec.didon.map;

public class LocationTask {
	public static double	latitude;
	public static double	longitude;
	
	public static String cityName ;
	public static String cityCode ;
}
