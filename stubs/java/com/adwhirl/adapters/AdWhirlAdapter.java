// Stand-in for the outside ad network library (AdWhirl): it keeps what it is given and does
// nothing over the network.
package com.adwhirl.adapters;

public class AdWhirlAdapter {

	private static String googleAdSenseAppName;
	private static String googleAdSenseCompanyName;

	public static void setGoogleAdSenseAppName(String name) {
		googleAdSenseAppName = name;
	}

	public static void setGoogleAdSenseCompanyName(String name) {
		googleAdSenseCompanyName = name;
	}
}
