package com.syretec.didon.config;

/** The other version's API. Its host is one of the app's servers, which the server setting points at this machine. */
public class ApiUrls {

	private static final String BASE_URL = "http://203.0.113.10:20000/api/";

	public static String getBaseUrl() {
		return BASE_URL;
	}
}
