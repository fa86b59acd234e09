package com.syretec.didon.model;

import java.io.Serializable;

/** A red packet on the map; position is {longitude, latitude}. */
public class NearRedResp implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public double[] position;
}
