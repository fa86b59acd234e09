package com.syretec.didon.config;

import android.os.Environment;

/** The other version's settings. */
public class AppConfig {

	/** The price a help request starts from, in yuan. */
	public static int basePrice = 6;

	/** The directory for photos being taken or cropped; DDApplication sets it to the app's cache. */
	public static String cacheDir = "";

	/** Where recorded voice requests are kept. */
	public static final String AUDIO_DIR = Environment.getExternalStorageDirectory().getPath() + "/didon/audio/";

	/** The address the helpers' skill videos are served under. */
	public static String videoBaseUrl = ApiUrls.getBaseUrl() + "files/";
}
