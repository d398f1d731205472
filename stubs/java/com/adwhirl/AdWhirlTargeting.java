// Stand-in for the outside ad network library (AdWhirl): it keeps what it is given and does
// nothing over the network.
package com.adwhirl;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdWhirlTargeting {

	private static final Set<String> keywords = new LinkedHashSet<String>();

	public static synchronized void addKeyword(String keyword) {
		keywords.add(keyword);
	}
}
