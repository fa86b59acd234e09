package com.syretec.didon.constant;

/** The cache directory under the name the profile screen uses. */
public class AppConfig {

	public static String CACHE_DIR = com.syretec.didon.config.AppConfig.cacheDir;
}
