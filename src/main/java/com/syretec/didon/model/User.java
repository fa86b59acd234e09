package com.syretec.didon.model;

import android.content.Context;

import com.google.gson.Gson;
import com.syretec.didon.DDApplication;

/** The signed-in user as the login answers it, with its session token; kept across starts. */
public class User {

	private static final String PREFS = "dd_user";

	private static User user;

	public String mobile;

	public String token;

	public String balance;

	public String ffamount;

	/** The user last set, or an empty one when nobody signed in. */
	public static synchronized User getInstance() {
		if (user == null) {
			String json = DDApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
					.getString("user", null);
			user = json == null ? new User() : new Gson().fromJson(json, User.class);
		}
		return user;
	}

	public static synchronized void setUser(User newUser) {
		user = newUser == null ? new User() : newUser;
		DDApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("user", new Gson().toJson(user)).apply();
	}
}
