/*
 * Response envelope that Gson fills from the body by field name.
 */
package com.syretec.didon.http;

public class HttpResponse {
	public  boolean success;
	public  int total;
	public  int totalPage;
	public Object entities;
	public  String msg;
	public  String errorCode;
}
