package com.syretec.didon.config;

/** The price a help request starts from in the user's city, as the chosen need kind gives it. */
public class AppConfig2 {

	public static int basePrice = AppConfig.basePrice;
}
