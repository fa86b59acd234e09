/*
 * Serializable work image record tied to an order code, with a selected flag.
 */
package com.syretec.didon.model;

import java.io.Serializable;

public class WorkImagesModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public String image;
	public String createTime;
	public String orderCode;

	public boolean selected;
}
