package com.syretec.didon.model;

import java.io.Serializable;

/** One kind of help a city offers: its icon, catalog code, base price and name. */
public class NeedyModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public int needyCatalog;
	public String content;
	public int price;
	public String icon;
}
