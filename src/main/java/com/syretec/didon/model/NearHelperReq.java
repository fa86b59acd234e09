package com.syretec.didon.model;

/** The question for helpers (or red packets) near a point. */
public class NearHelperReq {

	public double lat;
	public double lon;
	public int needyCatalog;
	public String cityName;
	public int page;
	public int size;
}
