package com.ixvetec;

/**
 * Forum address and API key built into the app. This is the demo build: the API key is empty, so
 * the forum address and key come from the Demo screen (NetworkConfig's demo mode).
 */
public class BrandConstants {

	/**
	 * On a device, localhost names the device itself.
	 */
	public static final String BRAND_URL = "http://localhost:8080/forum";
	public static final String API_KEY = "";
}
