/*
 * Push payload that carries an order under extras, with a content type string.
 */
package com.syretec.didon.model;

public class PushModel {
	public Extras extras;

	public static class Extras {
		public OrderModel content;
		public String content_type;

	}
}
