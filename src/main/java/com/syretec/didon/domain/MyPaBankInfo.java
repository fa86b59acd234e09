/*
 * Wraps a result made of a count, a success flag and an Entities payload; each is boxed, so any of
 * them reads as null until set.
 */
package com.syretec.didon.domain;

public class MyPaBankInfo extends Bean{

	private Integer counts;
	private Boolean success;
	private Entities entities;

	public Integer getCounts() {
		return counts;
	}

	public void setCounts(Integer counts) {
		this.counts = counts;
	}

	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	public Entities getEntities() {
		return entities;
	}

	public void setEntities(Entities entities) {
		this.entities = entities;
	}

}
