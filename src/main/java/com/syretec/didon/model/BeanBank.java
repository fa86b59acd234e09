package com.syretec.didon.model;

import java.io.Serializable;

/** A bank a withdrawal card may belong to. */
public class BeanBank implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String subBranchCode;

	public String getName() {
		return name;
	}

	public String getSubBranchCode() {
		return subBranchCode;
	}
}
